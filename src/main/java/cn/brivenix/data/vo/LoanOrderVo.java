/*
 * Loan list answer; each Load entry holds one order's ids, platFormCode, requested amount, request
 * and end times, and lateFlag and loanStatus.
 */
package cn.brivenix.data.vo;

import java.util.ArrayList;

/**
 * One page of the user's loans; reqMoney in cents.
 */
public class LoanOrderVo extends BaseVo {

    public ArrayList<Load> Body;

    public static class Load {
        public String orderId;
        public String lenderId;
        public String platFormCode;
        public int reqMoney;
        public String reqTime;
        public String endTime;
        public int lateFlag;
        public int loanStatus;
    }
}
