/*
 * Small helpers for double arithmetic; only scale and div round their results, and the rest return
 * raw double results.
 */
package com.zenvora.socket.util;

public class MathUtils {
    // 保留小数位数
    public static double scale(double value, int scale) {
        // Rounds half up through Math.round: scale(1.256, 2) turns 125.6 into 126 and divides by
        // 100 to give 1.26.
        double pow = Math.pow(10, scale);
        return Math.round(value * pow) / pow;
    }

    // 除法
    public static double div(double number1, double number2, int scale) {
        return scale(number1 / number2, scale);
    }

    // 加法
    public static double add(double... values) {
        double result = 0;
        if (values == null || values.length == 0) {
            return result;
        }
        for (double value : values) {
            result += value;
        }
        return result;
    }

    // 乘法
    public static double mul(double number1, double number2) {
        return number1 * number2;
    }

    // 减法
    public static double sub(double minuend, double subtrahend) {
        return minuend - subtrahend;
    }
}
