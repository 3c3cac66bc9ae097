/*
 * Converts the slider count to yuan and applies MoneyDecimal's rate arithmetic. calculateArrival
 * reuses the two fee methods, so all three figures agree. Example: loanAmount 10 with rates 98 and
 * 150 gives 9.8 interest, 15 fee and 975.2 arrival.
 */
package cn.brivenix.utils;

/**
 * The loan-amount screen's figures in yuan. The slider counts hundreds of yuan; the fees are taken
 * from the amount at the config's rates.
 */
public class CaculateMoney {
    private final MoneyDecimal moneyDecimal = MoneyDecimal.getInstance();

    public float calculateInterest(int loanAmount, int interestDay) {
        return moneyDecimal.multiply(loanAmount * 100, moneyDecimal.toRate(interestDay));
    }

    public float calculateMagFee(int loanAmount, int magFeeDay) {
        return moneyDecimal.multiply(loanAmount * 100, moneyDecimal.toRate(magFeeDay));
    }

    /**
     * The amount received: the loan less interest and management fee.
     */
    public float calculateArrival(int loanAmount, int interestDay, int magFeeDay) {
        return loanAmount * 100 - calculateInterest(loanAmount, interestDay) - calculateMagFee(loanAmount, magFeeDay);
    }

    public String format(float yuan) {
        // Rounds to whole cents first, so 975.2 becomes "975.20".
        return moneyDecimal.formatCents(Math.round(yuan * 100));
    }
}
