/*
 * Abstract payment channel: the caller fills a PayInfo through its setters, then calls pay on
 * AliPay or Lian2Pay.
 */
package cn.brivenix.sdk.fastpay;

import android.app.Activity;
import android.os.Handler;

import cn.brivenix.data.vo.QuickPayMentBody;

/**
 * A payment channel: pays the backend's order and hands the SDK's result to the handler as
 * message 1.
 */
public abstract class BasePay {
    public abstract void pay(PayInfo info);

    /**
     * All three fields must be set before pay, since both channels dereference body, activity and
     * handler.
     */
    public static class PayInfo {
        Activity activity;
        Handler handler;
        QuickPayMentBody body;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public void setBody(QuickPayMentBody body) {
            this.body = body;
        }
    }
}
