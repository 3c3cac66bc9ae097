/*
 * Daily interest and management-fee rates that the loan-amount figures are computed from.
 */
package cn.brivenix.data.vo;

/**
 * Rates in ten-thousandths (see MoneyDecimal.toRate).
 */
public class ConfigVo extends BaseVo {

    public Body body;

    public class Body {
        public int interestDay;
        public int magFeeDay;
    }
}
