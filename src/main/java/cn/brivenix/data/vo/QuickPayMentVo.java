/*
 * Payment order answer wrapping the QuickPayMentBody handed to a BasePay.
 */
package cn.brivenix.data.vo;

public class QuickPayMentVo extends BaseVo {

    public QuickPayMentBody body;
}
