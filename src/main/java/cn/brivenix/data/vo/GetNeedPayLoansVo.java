/*
 * Response object for loans still to be paid: its body holds the loan list, counts, a sum and a
 * recent pay day, and each loan carries its late and remaining days.
 */
package cn.brivenix.data.vo;

import java.util.List;

public class GetNeedPayLoansVo  extends BaseVo{

    /**
     * loans
     * payBackNum
     * sumMoney
     */
    public Body body;


    public class Body {
        public List<Loans> loans;
        public int overDueNumber;       //逾期数量
        public int payBackNum;
        public String recentPayDay;
        public int sumMoney;
    }

    public static class Loans {
        public int lateDays;
        public int lateFee;
        public int lateFlag;
        /**
         * loanId is a boxed Integer, so it can be null, while the other numeric fields default to
         * zero.
         */
        public Integer loanId;
        public String orderNo;
        public int remainDays;
        public int reqMoney;
    }

}
