/*
 * Maps a Strategy constant to a payment label. setStrategy only forwards to travel, which returns
 * null for a null argument. main prints the WECHAT label, " -- 微信".
 */
package com.veldatro.ibbaj.test;

public class TravelStrategy {

    public String setStrategy(Strategy strategy) {
        return travel(strategy);
    }

    public String travel(Strategy strategy) {
        if (strategy == Strategy.ALPAY) {
            return " -- 支付宝";
        } else if (strategy == Strategy.WECHAT) {
            return " -- 微信";
        } else if (strategy == Strategy.YILIAN) {
            return " -- 银联";
        }
        return null;
    }

    public static void main(String[] args) {
        System.out.println(new TravelStrategy().setStrategy(Strategy.WECHAT));
    }
    public enum Strategy {
        ALPAY,
        WECHAT,
        YILIAN
    }
}
