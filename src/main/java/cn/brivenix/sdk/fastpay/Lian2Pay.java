package cn.brivenix.sdk.fastpay;

/**
 * SKELETON (to be written by issue 6).
 */
public class Lian2Pay extends BasePay {
    @Override
    public void pay(PayInfo info) {
    }
}
