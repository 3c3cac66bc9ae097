/*
 * Covers LoginActivity and RegisterActivity against the running backend, plus direct NetReq calls
 * for the auth-order requests. setUp clears loginState and both tokens, so each test starts signed
 * out. login and register fill a new screen and press its button, leaving the outcome to be
 * awaited. send issues one request and waits for its success or for a toast.
 */
package cn.brivenix.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import cn.brivenix.Backend;
import cn.brivenix.data.param.*;
import cn.brivenix.data.vo.*;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.https.NetReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignInSignUpTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        BaseService s = BaseService.getInstance();
        s.loginState = 0;
        s.token = s.accessToken = null;
    }

    // runs ButterKnife's posted click re-enable (a static flag) before the looper is reset
    @After
    public void tearDown() {
        shadowOf(getMainLooper()).idle();
    }

    static LoginActivity login(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.userAccountEt.setText(phone);
        a.userPasswordEt.setText(password);
        a.userLoginTv.performClick();
        return a;
    }

    static RegisterActivity register(String phone, String code, String password, String repeat) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.userAccountEt.setText(phone);
        // A null code means the real SMS flow: request a code, read it from the server's output,
        // then wait for the countdown's first tick.
        if (code == null) {
            a.securityCode.performClick();
            code = Backend.smsCode(phone);
            Backend.await(() -> {
                // Each poll advances the main looper's clock by one second, so the countdown ticks
                // without real waiting.
                shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                return "59s后重新获取".equals(a.securityCode.getText().toString());
            });
        }
        a.securityCodeEt.setText(code);
        a.userPasswordEt.setText(password);
        a.repeatPasswordEt.setText(repeat);
        a.register.performClick();
        return a;
    }

    @Test
    public void signUpWithSmsCodeClosesScreen() {
        // 10000000 plus a remainder below 90000000 gives eight digits for a non-negative nanoTime,
        // so each run uses a new 11-digit number.
        RegisterActivity a = register("139" + (10000000 + System.nanoTime() % 90000000), null, "pass123", "pass123");
        Backend.await(a::isFinishing);
    }

    @Test
    public void codeTapBeforeTheFirstTickIsIgnored() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.userAccountEt.setText("139" + (10000000 + System.nanoTime() % 90000000));
        a.securityCode.performClick();
        Backend.await(() -> a.countdownHandler.hasMessages(1));
        // This second tap comes only after message 1 is queued on countdownHandler, so it lands
        // while the first countdown is already running.
        a.securityCode.performClick();
        Thread.sleep(500);  // a second code's reply would be in by now
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // One second of looper time puts the single countdown at 59s; the test expects the second
        // tap to have changed nothing.
        assertEquals("59s后重新获取", a.securityCode.getText().toString());
    }

    @Test
    public void signInOpensMainAndKeepsToken() {
        LoginActivity a = login("13800138000", "abc123");
        Backend.await(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String token = a.getSharedPreferences("token", 0).getString("token", "");
        // The stored token is 32 characters long and equal to the value BaseService holds;
        // loginState 1 is the state the back-key test later sets by hand.
        assertEquals(32, token.length());
        assertEquals(token, BaseService.getInstance().accessToken);
        assertEquals(1, BaseService.getInstance().loginState);
    }

    @Test
    public void checksStopAtFirstFailureInOrder() {
        String[][] cases = {{"", "", "请输入手机号码"}, {"13800138000", "", "请输入密码"},
                {"1380013800", "abc123", "你输入的手机号码有误"}};
        for (String[] c : cases) {
            // Each case builds a new screen; the order shows the empty phone is checked before the
            // password, and the password before the phone's length.
            assertFalse(login(c[0], c[1]).isFinishing());
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The code 1234 skips the SMS request, and the mismatch toast is read at once, without
        // awaiting, so it comes from the screen's own check.
        assertFalse(register("13800138000", "1234", "abc123", "abc124").isFinishing());
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeWrongPasswordAndNoBackendAreRefused() {
        // The new number never asked for a code, so 1234 is refused.
        RegisterActivity r = register("139" + (10000000 + System.nanoTime() % 90000000), "1234", "abc123", "abc123");
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isFinishing());

        LoginActivity a = login("13800138000", "abc124");
        Backend.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        String url = System.getProperty("backend.url");
        // Port 1 on the loopback address normally has no listener, so the connection fails;
        // finally restores the URL because Backend.start returns early whenever the property is
        // set.
        System.setProperty("backend.url", "http://127.0.0.1:1/api");
        try {
            a = login("13800138000", "abc123");
            Backend.await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        } finally {
            System.setProperty("backend.url", url);
        }
    }

    @Test
    public void backKeyFollowsLoginState() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // At loginState 0 the back key is consumed and nothing is started.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertNull(shadowOf(a).getNextStartedActivity());
        BaseService.getInstance().loginState = 1;
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // At loginState 1 the back key is not consumed, another screen is started and loginState
        // is reset to 0.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertNotNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, BaseService.getInstance().loginState);
    }

    static <T extends BaseParam> T send(T param) {
        AtomicReference<T> done = new AtomicReference<>();
        new NetReq(RuntimeEnvironment.getApplication()).request(param, new NetReq.NetCall<T>() {
            public void onSuccess(T p) {
                done.set(p);
            }
        });
        // Ends on the reply or on any toast, and a toast already shown earlier in the test also
        // ends the wait at once; null means only a toast came.
        Backend.await(() -> done.get() != null || ShadowToast.getTextOfLatestToast() != null);
        return done.get();
    }

    @Test
    public void authOrderRequestsComeBackParsed() {
        LoginActivity a = login("13800138000", "abc123");
        Backend.await(a::isFinishing);
        // Sign-in leaves the session in accessToken, while these requests read token, so the value
        // is copied over.
        BaseService.getInstance().token = BaseService.getInstance().accessToken;
        CreateAuthOrderParam create = new CreateAuthOrderParam();
        create.data = new CreateAuthOrderVo();
        // This bizNo ties the later flow, info and drop requests to the order just created.
        String bizNo = send(create).data.body.bizNo;
        assertTrue(bizNo.startsWith("BIZ"));

        ProcessBizFlowParam flow = new ProcessBizFlowParam();
        flow.data = new ProcessBizFlowVo();
        flow.bizNo = bizNo;
        flow.taskId = "T1";
        assertEquals("processing", send(flow).data.body.status);
        GetCustInfoParam info = new GetCustInfoParam();
        info.data = new GetCustInfoVo();
        info.bizNo = bizNo;
        assertEquals(1001, send(info).data.body.custId);
        DropAuthOrderParam drop = new DropAuthOrderParam();
        drop.data = new ProcessBizFlowVo();
        drop.bizNo = bizNo;
        drop.operate = drop.DROP;
        // The drop answer is parsed into the ProcessBizFlowVo set above, hence the cast to read
        // its status.
        assertEquals("dropped", ((ProcessBizFlowVo) send(drop).data).body.status);
        // dropped: unknown now, refused with its message, no onSuccess
        assertNull(send(flow));
        assertEquals("业务单号不存在", ShadowToast.getTextOfLatestToast());
    }
}
