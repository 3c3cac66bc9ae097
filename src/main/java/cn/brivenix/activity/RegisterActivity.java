/*
 * Registers a new account by phone number in two steps: the user asks for an SMS code, then
 * submits phone, code and the password typed twice. Both steps go through sendRequest, which picks
 * the request callback by the type constant. The countdown field and countdownHandler are shared
 * by the code button and the network callback. A successful code request schedules the first tick,
 * and each tick reschedules itself until the count runs out; the field then returns to 60, which
 * reopens the button. A successful registration sends message 2 through the same handler to close
 * the screen.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.RegisterAppCusterParam;
import cn.brivenix.data.param.VerificationCode;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.push.Push;
import cn.brivenix.utils.PatternMatch;

import java.util.concurrent.ArrayBlockingQueue;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id._title_left)
    ImageView TitleLeft;
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.register_ll)
    LinearLayout registerLl;
    @Bind(R.id.line2)
    TextView line2;
    @Bind(R.id.register)
    TextView register;
    @Bind(R.id.user_account_et)
    EditText userAccountEt;
    @Bind(R.id.protocol)
    ImageView protocol;

    @Bind(R.id.protocol_tv)
    TextView protocolTv;
    @Bind(R.id.protocol_l1)
    LinearLayout protocolL1;
    @Bind(R.id.user_account_ll)
    LinearLayout userAccountLl;
    @Bind(R.id.user_account)
    ImageView userAccount;
    @Bind(R.id.security_code)
    TextView securityCode;
    @Bind(R.id.security_code_im)
    ImageView securityCodeIm;
    @Bind(R.id.security_code_et)
    EditText securityCodeEt;
    @Bind(R.id.security_code_ll)
    LinearLayout securityCodeLl;
    @Bind(R.id.user_password_et)
    EditText userPasswordEt;
    @Bind(R.id.user_password)
    ImageView userPassword;
    @Bind(R.id.user_password_ll)
    LinearLayout userPasswordLl;
    @Bind(R.id.line3)
    TextView line3;
    @Bind(R.id.repeat_password_et)
    EditText repeatPasswordEt;
    @Bind(R.id.repeat_password)
    ImageView repeatPassword;
    @Bind(R.id.repeat_password_ll)
    LinearLayout repeatPasswordLl;
    @Bind(R.id.line4)
    TextView line4;
    @Bind(R.id.line5)
    TextView line5;

    /**
     * smsType is written into the code request's type field, and both constants select the
     * callback in sendRequest, so they must stay distinct.
     */
    private final int smsType = 1;
    private final int registerType = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        TitleEt.setText("注册");

        // The handler is built in onCreate on the main thread, so it binds to that looper and
        // exists before any click or callback can reach it.
        countdownHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    // Message 1 is one countdown tick. From 60 the first tick shows 59, and the
                    // tick at 1 shows 0. The next tick finds 0, resets to 60 and restores the
                    // button text without rescheduling, so a full run takes about 61 seconds.
                    case 1:
                        if (countdown > 0){
                            countdown--;
                            securityCode.setText(countdown+"s后重新获取");
                            countdownHandler.sendEmptyMessageDelayed(1,1000);
                        }else{
                            countdown = 60;
                            securityCode.setText("重新获取");
                        }
                        break;
                    // Message 2 comes from a successful registration and closes the screen.
                    case 2:
                        finish();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no tick or close runs on a destroyed screen
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id._title_left, R.id.security_code,R.id.protocol_tv,R.id.register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id._title_left:
                finish();
                break;
            case R.id.security_code:
                if (!isNetworkAvailable()){
                    break;
                }
                // a code may only be requested while no countdown is running, nor waits for its first tick
                if ((countdown > 0 && countdown < 60) || countdownHandler.hasMessages(1)){
                    break;
                }

                // The phone number is trimmed, rejected when empty and then checked with isMobile;
                // each failure shows a toast and sends nothing.
                String account = userAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(account)){
                    showToast("请输入手机号码");
                    break;
                }
                boolean accountBl = PatternMatch.getInstance().isMobile(account);
                if (!accountBl){
                    Toast.makeText(RegisterActivity.this,"你输入的手机号码有误",Toast.LENGTH_LONG).show();
                    break;
                }
                // Nothing here starts the countdown; only the success callback in sendRequest
                // does, so without a success the count stays at 60 and the button stays usable.
                VerificationCode baseParam = new VerificationCode();
                baseParam.phoneNo = account;
                baseParam.type = smsType;
                baseParam.data = new BaseVo();
                sendRequest(baseParam,smsType);
                break;
            case R.id.protocol_tv:
                Intent intent = new Intent(this,RateInquiryActivity.class);
                intent.putExtra("type","user");
                startActivity(intent);
                break;
            case R.id.register:
                // These locals shadow the bound views of the same name within this case, so
                // securityCode here is the typed code, not the button.
                String repeatPass = repeatPasswordEt.getText().toString().trim();
                String userAccount = userAccountEt.getText().toString().trim();
                String securityCode = securityCodeEt.getText().toString().trim();
                String password = userPasswordEt.getText().toString().trim();
                // A fresh queue is built on every click. Its capacity of 9 equals the nine checks
                // added below, so adding a check means raising it.
                checkQueue = new ArrayBlockingQueue<>(9);
                addCheck("请输入手机号码",userAccount);
                addCheck("请输入验证码",securityCode);
                addCheck("请输入密码",password);
                addCheck("请输入重复密码",repeatPass);
                boolean isMobile = PatternMatch.getInstance().isMobile(userAccount);
                boolean passwordBl = PatternMatch.getInstance().isPassword(password);
                boolean repeatPasswordBl = PatternMatch.getInstance().isPassword(repeatPass);
                addCheck("你输入的手机号码有误",isMobile);
                // After trimming, the code must be exactly four characters: "1234" passes, while
                // "123" and "12345" fail.
                addCheck("你输入的验证码格式有误",securityCode.length() == 4);
                addCheck("你输入的密码格式有误",passwordBl);
                addCheck("你输入重复密码格式有误",repeatPasswordBl);
                addCheck("两次密码输入不一致",repeatPass.equals(password));

                if (checkAll()){
                    String clientId = Push.getClientId(this);
                    RegisterAppCusterParam param = new RegisterAppCusterParam();
                    param.data = new LoginByPhoneVo();
                    param.phoneNo = userAccount;
                    param.verificationCode = securityCode;
                    param.clientid = clientId;
                    // The phone number is the other argument to encrypt, so phoneNo must be set on
                    // the param before this line.
                    param.password = Encrpty.encrypt(param.phoneNo, password);
                    sendRequest(param,registerType);
                }
                break;
        }
    }

    Handler countdownHandler;

    /**
     * 60 means no countdown is running, or that its first tick is still pending.
     */
    int countdown = 60;
    /**
     * Each call builds its own NetReq; type selects both the expected response class and what
     * happens on success.
     */
    private void sendRequest(BaseParam param,int type) {
        final NetReq netReq = new NetReq(this);
        switch (type){
            case smsType:
                netReq.request(param, new NetReq.NetCall<BaseParam>() {
                    @Override
                    public void onSuccess(BaseParam baseParam) {
                        // The countdown starts only after the server accepts the code request. The
                        // first tick comes one second later; a countdown already started runs alone.
                        if (!countdownHandler.hasMessages(1)) {
                            countdownHandler.sendEmptyMessageDelayed(1,1000);
                        }
                    }
                });
                break;
            case registerType:
                netReq.request(param, new NetReq.NetCall<RegisterAppCusterParam>() {
                    @Override
                    public void onSuccess(RegisterAppCusterParam baseParam) {
                        // dispatchMessage runs handleMessage at once on the callback's own thread
                        // instead of queueing the message, so finish is called before this method
                        // returns.
                        LoginByPhoneVo.Body body = ((LoginByPhoneVo)baseParam.data).body;
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = body;
                        countdownHandler.dispatchMessage(msg);
                    }
                });
                break;
        }
    }
}
