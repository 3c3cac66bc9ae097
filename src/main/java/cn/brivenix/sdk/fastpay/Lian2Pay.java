/*
 * Runs MobileSecurePayer.pay with info.body.orderInfo on a new thread and posts the returned
 * String to info.handler.
 */
package cn.brivenix.sdk.fastpay;

import android.os.Message;

import com.yintong.secure.base.MobileSecurePayer;

/**
 * LianLian: the SDK call runs off the main thread; its JSON result string (ret_code, ret_msg)
 * reaches the handler as message 1.
 */
public class Lian2Pay extends BasePay {
    @Override
    public void pay(final PayInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new MobileSecurePayer().pay(info.body.orderInfo, info.activity);
                Message msg = new Message();
                // AliPay also uses what 1, so a handler shared by both channels sees a String here
                // and a Map from AliPay.
                msg.what = 1;
                msg.obj = result;
                info.handler.sendMessage(msg);
            }
        }).start();
    }
}
