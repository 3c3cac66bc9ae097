/*
 * Stateless singleton of conversions. Float rates pass through their decimal text, so BigDecimal
 * multiplies the intended value.
 */
package cn.brivenix.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic. Amounts travel in cents; config rates are in ten-thousandths.
 */
public class MoneyDecimal {
    private static final MoneyDecimal instance = new MoneyDecimal();

    public static MoneyDecimal getInstance() {
        return instance;
    }

    /**
     * Yuan with two decimals: 123456 gives "1234.56".
     */
    public String formatCents(int cents) {
        // Negative cents keep their sign: -5 gives "-0.05".
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /**
     * A config rate in ten-thousandths as a fraction: 98 gives 0.0098.
     */
    public float toRate(float tenThousandths) {
        return tenThousandths / 10000f;
    }

    public float multiply(int money, float rate) {
        // Float.toString(0.0098f) is "0.0098", whereas new BigDecimal on the float would carry its
        // binary error.
        return new BigDecimal(money).multiply(new BigDecimal(Float.toString(rate))).floatValue();
    }

    /**
     * Yuan text back to cents: "20.65" gives 2065.
     */
    public int formatAmount(String yuan) {
        // Rounds half up, so "20.655" gives 2066; text that is not a number throws
        // NumberFormatException.
        return new BigDecimal(yuan).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * The handling fee in cents for reqMoney yuan: interest and management fee, each rounded to
     * cents on its own, as the renewal screen does.
     */
    public int calculateHandleFee(int reqMoney, int interestDay, int magFeeDay) {
        // Example: 1000 yuan at rates 98 and 150 gives 980 + 1500 = 2480 cents.
        return Math.round(multiply(reqMoney, toRate(interestDay)) * 100)
                + Math.round(multiply(reqMoney, toRate(magFeeDay)) * 100);
    }
}
