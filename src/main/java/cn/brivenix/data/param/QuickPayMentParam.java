/*
 * Payment-order request under pay.quickPayMent. It names the loan and the customer, and payMoney
 * and latefee are int fields, so amounts are whole cents. For example, 15.00 yuan is sent as 1500.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.QuickPayMentVo;

/**
 * Asks the backend for a payment order; payType "1" is Alipay and "2" LianLian. Amounts in cents.
 */
public class QuickPayMentParam extends BaseParam<QuickPayMentVo> {
    public final String interId = "pay.quickPayMent";
    public String type;
    public String payType;
    public int customer_id;
    public String loanId;
    public int payMoney;
    public int latefee;
}
