package com.veldatro.ibbaj.test;

/**
 * @Descrption 工厂模式
 * 1.简单工厂模式（静态工厂方法模式）
 * 2.工厂方法模式
 * 3.抽象工厂模式（抽象策略模式）
 * <p>
 * 简单工厂模式：当不确定是哪种对象时，用于创建器：一般是子类实现父类的某个方法
 * 1.但是职责过重，不容易扩展，如果需求发生变化，就要修改方法中的代码
 * 2.如果多添加一个子类，就必须修改工厂的方法
 * 3.在很多情况下，把 逻辑判断 都写在 客户端中
 * 4.同时是把 逻辑写在客户端的工厂中
 * <p>
 * <p>
 * 工厂方法模式：分离了具体类的创建，遵循开放-封闭原则
 * 1.某个操作中需要一个对象 -> 工厂 -> 生产具体实例
 * 2.当我们更换一个系统或操作时候，代码的无论是新增 还是 移植 整个模式就变得非常容易
 * 3.但是相对于普通方法，自定义类对象就增加了将近一倍的代码量，复杂性有所提高
 * 4.另一方面，也增加了系统的抽象性和理解难度（这也正是我们一直说的复杂性）
 */
public class FactoryTest {
    public Sender produce(String key) {
        // Keys are case-sensitive. A null key is allowed because the literal is the receiver of
        // equals.
        if ("mail".equals(key)) {
            return new emailSender();
        } else if ("sms".equals(key)) {
            return new smsSender();
        } else {
            // Any other key prints a message and returns null, so callers must check before
            // calling send.
            System.out.println("请输入正确的类型!");
            return null;
        }
    }

    public Sender produceMail() {
        return new emailSender();
    }

    public Sender produceSms() {
        return new smsSender();
    }


    public static void main(String[] args) throws Exception {
        new FactoryTest().produceMail().send();
    }


    public interface Sender {
        void send();
    }

    /**
     * Inner, non-static classes, so each needs an enclosing FactoryTest; the produce methods
     * supply this.
     */
    public class smsSender implements Sender {
        @Override
        public void send() {
            System.out.println(" 服务器");
        }
    }

    public class emailSender implements Sender {
        @Override
        public void send() {
            System.out.println(" 邮箱");
        }
    }
}
