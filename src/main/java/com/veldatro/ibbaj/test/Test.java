/*
 * Prints Utils.efficacyPriceDouble("6") times 4.9, then that product passed back through the
 * double overload, then whether the product is at least the value returned for "30.0".
 */
package com.veldatro.ibbaj.test;

import androidx.annotation.NonNull;

import com.veldatro.base.utils.Utils;

public class Test {
    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static void main(String[] args) throws Exception {
        double scaledPrice = Utils.efficacyPriceDouble("6") * 4.9;
        double efficacyPriceDouble = Utils.efficacyPriceDouble(scaledPrice);

        System.out.println(scaledPrice);
        System.out.println(efficacyPriceDouble);
        System.out.println(scaledPrice >= Utils.efficacyPriceDouble("30.0"));
    }


}
