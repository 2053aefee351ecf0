/*
 * Demonstrates the builder pattern: Builder gathers id, name, a and b through chained setters.
 * build() hands the Builder to the private constructor, which copies all four values into the new
 * BuilderTest. Fields never set keep their defaults, 0 for id and null for the strings.
 */
package com.veldatro.ibbaj.test;

public class BuilderTest {
    private int id;
    private String name;
    private String a;
    private String b;
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }



    /**
     * 建造者模式  (builder)：寻了链式调用  避免了无序参数
     * 将一个复杂对象的构建与其表示分离，使得同样的构建过程可以创建不同的表示。
     * 主要用于创建一些复杂的对象，这些对象内部构建间的建造顺序通常是不稳定的，但对象内部的构建通常面临着复杂的变化。
     *
     * 建造者模式和抽象工厂模式的区别在于，建造者模式更注重方法的调用顺序，工厂模式注重于创建对象
     */

/*
使用场景：
  1.相同的方法，不同的执行顺序，产生不同的事件结果时，可以采用建造者模式。
  2.产品具有复杂的内部结构，这些产品往往包含多个成员属性。
  3.在对象创建过程中会使用到系统中的一些其它对象，这些对象（如属性）在产品对象的创建过程中不易得到。

优点：
  1.它将一个复杂对象的创建算法封装在了产品内部，客户不需要知道产品内部的具体的建造细节。
    外部我可能使用到你,内部我可能会使用到你，但是使用产品确一定没有看到产品和建建造产品的接口,只看到产品和产品的表示
  2.每一个具体建造者都相对独立，而与其它的具体建造者无关，因此可以很方便的替换具体建造者或这增加新的具体建造者，用户使用不同的具体建造者即可得到不同的产品对象。
  3.可以更加精细的控制产品的创建过程。
缺点：
  1.建造者模式所创建的产品一般具有较多的共同点，其组成部分相似，如果产品之间的差异很大，则不适合用建造者模式，因此使用范围受到一定的限制。
  2.如果产品的内部变化复杂，可能导致需要定义很多具体建造者类来实现这种变化，导致系统很庞大，增加系统的理解难度和运行成本。

Android里面的Builder模式
  1.AlertDialog
  2.Retrofit
  3.Okhttp
  4.Intent.createChooser
 */
    private   BuilderTest(Builder builder) {
        // Values are copied at build time, so later setter calls on the same Builder affect only
        // objects built afterwards.
        id = builder.id;
        name = builder.name;
        a = builder.a;
        b = builder.b;
    }

    /**
     * Static, so it needs no outer instance, as in new
     * BuilderTest.Builder().setId(1).setName("n").build().
     */
    public static class Builder {
        private int id;
        private String name;
        private String a;
        private String b;

        public  Builder setId(int id) {
            this.id = id;
            // Returning this is what lets the setters chain.
            return this;
        }

        public  Builder setName(String name) {
            this.name = name;
            return this;
        }

        public  Builder setA(String a) {
            this.a = a;
            return this;
        }

        public  Builder setB(String b) {
            this.b = b;
            return this;
        }

        /**
         * Each call makes a new BuilderTest, so one Builder can produce several.
         */
        public BuilderTest build(){
            return new BuilderTest(this);
        }
    }
    public static void main(String[] args) throws Exception {
    }

}
