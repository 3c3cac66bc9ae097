/*
 * Response object for one loan: its body holds amounts, status flags, times and the order number,
 * plus a list of late-fee entries, each with a creation time, money and type.
 */
package cn.brivenix.data.vo;

import java.util.List;

public class GetLoanDetailVo extends BaseVo {

    public Body body;


    public class Body {
        public String endTime;
        public int handleFee;
        public int lateFee;
        public int lateFlag;
        public List<Latefees> latefees;
        public int loanId;
        public int loanStatus;
        public String orderNo;
        public int reqMoney;
        public String reqTime;
        public String startTime;
    }


    public static class Latefees {
        public String createTime;
        public int money;
        public int type;
    }
}
