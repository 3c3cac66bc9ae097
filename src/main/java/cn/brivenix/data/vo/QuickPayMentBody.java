/*
 * Carried to a channel inside BasePay.PayInfo; AliPay and Lian2Pay read only orderInfo from it.
 */
package cn.brivenix.data.vo;

/**
 * The payment order the backend made; orderInfo is what the payment SDKs take.
 */
public class QuickPayMentBody {
    public String orderNo;
    public String payType;
    public int payMoney;
    public String loanId;
    public String orderInfo;
}
