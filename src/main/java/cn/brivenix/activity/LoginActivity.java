/*
 * Phone-and-password login screen. A login tap trims both fields and queues four validation
 * checks. Only if they all pass does it build a login request carrying the push client id and the
 * password encrypted together with the phone number. The server's success reply goes to a Handler
 * created in onCreate, which stores the access token in BaseService and SharedPreferences, sets
 * loginState to 1 and replaces this screen with MainActivity. The back key reads the same
 * loginState to decide whether to open MainActivity or just close.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.param.LoginByPhoneParam;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.services.push.Push;
import cn.brivenix.utils.PatternMatch;

import java.util.concurrent.ArrayBlockingQueue;

public class LoginActivity extends BaseActivity {
    Handler handler;
    @Bind(R.id.user_account)
    ImageView userAccount;
    @Bind(R.id.user_account_et)
    EditText userAccountEt;
    @Bind(R.id.user_account_ll)
    LinearLayout userAccountLl;
    @Bind(R.id.user_password)
    ImageView userPassword;
    @Bind(R.id.user_password_et)
    EditText userPasswordEt;
    @Bind(R.id.user_password_ll)
    LinearLayout userPasswordLl;
    @Bind(R.id.line1)
    TextView line1;
    @Bind(R.id.login_ll)
    LinearLayout loginLl;
    @Bind(R.id.forget_password_tv)
    TextView forgetPasswordTv;
    @Bind(R.id.register_tv)
    TextView registerTv;
    @Bind(R.id.user_login_tv)
    TextView userLoginTv;
    private final int loginType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Created in onCreate so it exists before any login request can return; it expects msg.obj
        // to be a LoginByPhoneVo.Body and does not look at msg.what.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginByPhoneVo.Body result = (LoginByPhoneVo.Body) msg.obj;
                BaseService instance = BaseService.getInstance();
                instance.accessToken = result.accessToken;
                // HomeFragment finds the session under SharedPreferences "token".
                getSharedPreferences("token", MODE_PRIVATE).edit().putString("token", result.accessToken).apply();
                // loginState 1 marks a logged-in session; onKeyDown reads it and clears it.
                instance.loginState = 1;
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    @OnClick({R.id.user_login_tv, R.id.register_tv, R.id.forget_password_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_login_tv:
                String password = userPasswordEt.getText().toString().trim();
                String phoneNo = userAccountEt.getText().toString().trim();
                // A fresh queue on each tap keeps no checks from an earlier attempt; its capacity
                // of 4 matches the four addCheck calls below.
                checkQueue = new ArrayBlockingQueue<>(4);
                addCheck("请输入手机号码", phoneNo);
                addCheck("请输入密码", password);
                //获取推送客户端id
                String alias = Push.getClientId(this);
                Push.init(this);
                boolean userIdState = PatternMatch.getInstance().isMobile(phoneNo);
                boolean userPwdState = PatternMatch.getInstance().isPassword(password);
                addCheck("你输入的手机号码有误", userIdState);
                addCheck("你输入的密码格式有误", userPwdState);
                // A request goes out only when every queued check passes; otherwise nothing is
                // sent to the server.
                if (checkAll()) {
                    final LoginByPhoneParam param = new LoginByPhoneParam();
                    param.data = new LoginByPhoneVo();
                    param.phoneNo = phoneNo;
                    param.clientid = alias;
                    //密码加密
                    param.password = Encrpty.encrypt(param.phoneNo, password);
                    //登陆请求
                    sendLoginRequest(param, loginType);
                }
                break;
            case R.id.register_tv:
                Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.forget_password_tv:
                Intent forgetIntent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(forgetIntent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a session marked active, back opens MainActivity, resets loginState to 0 and
            // returns false. Otherwise it just finishes and reports the key as handled.
            if (BaseService.getInstance().loginState == 1) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                BaseService.getInstance().loginState = 0;
                finish();
            } else {
                finish();
                key = true;
            }
        } else {
            key = super.onKeyDown(keyCode, event);
        }
        return key;
    }

    /**
     * Accepts any BaseParam but casts the reply to LoginByPhoneParam and its data to
     * LoginByPhoneVo, so it only fits the phone login request.
     */
    private <T extends BaseParam> void sendLoginRequest(T param, final int loginType) {
        NetReq netReq = new NetReq(this);
        netReq.request(param, new NetReq.NetCall<LoginByPhoneParam>() {
            @Override
            public void onSuccess(LoginByPhoneParam baseParam) {
                LoginByPhoneVo.Body body = ((LoginByPhoneVo) baseParam.data).body;
                Message msg = new Message();
                msg.what = 1;
                msg.obj = body;
                // dispatchMessage calls handleMessage directly on the thread running onSuccess
                // instead of posting to the handler's queue, so the token is stored before this
                // callback returns.
                handler.dispatchMessage(msg);
            }
        });
    }
}
