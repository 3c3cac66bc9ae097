/*
 * Starts an Alipay payment for info.body.orderInfo on a new thread and posts the SDK's result map
 * to info.handler. The handler's thread then reads obj as a Map that PayResult or AuthResult can
 * parse.
 */
package cn.brivenix.sdk.fastpay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay: the SDK call blocks, so it runs off the main thread; its result map reaches the
 * handler as message 1.
 */
public class AliPay extends BasePay {
    @Override
    public void pay(final PayInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks the SDK to show its own loading indicator.
                Map<String, String> result = new PayTask(info.activity).payV2(info.body.orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                info.handler.sendMessage(msg);
            }
        }).start();
    }
}
