package com.veldatro.base.utils.money_efficacy_test;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * Input filter for an amount of money: only digits and one decimal point, at most decimalLength
 * digits after the point, and a value no greater than maxValue. An edit that would break a rule
 * is dropped (the text stays as it was); deleting is always allowed.
 */
public class Moneyfilter implements InputFilter {
    //最大金额
    private double maxValue = Double.MAX_VALUE;
    //小数位数
    private int decimalLength = 2;

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            //删除
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!result.matches("\\d*(\\.\\d{0," + decimalLength + "})?")) {
            return dest.subSequence(dstart, dend);
        }
        if (decimalLength == 0 && result.contains(".")) {
            return dest.subSequence(dstart, dend);
        }
        String number = result.startsWith(".") ? "0" + result : result;
        if (number.endsWith(".")) {
            number = number.substring(0, number.length() - 1);
        }
        if (number.length() > 0 && new BigDecimal(number).compareTo(BigDecimal.valueOf(maxValue)) > 0) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
