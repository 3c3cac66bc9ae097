/*
 * Helpers for Robolectric tests that need the lending server. start launches the Python script,
 * waits for its listening line, publishes the URL and keeps reading the output for SMS codes.
 * signIn, smsCode and tapWord build on it, and await is the polling loop they all use so replies
 * from background threads reach the main looper.
 */
package cn.brivenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.brivenix.data.param.LoginByPhoneParam;
import cn.brivenix.data.vo.LoginByPhoneVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.encrpty.Encrpty;
import cn.brivenix.services.https.NetReq;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the lending backend's stand-in (stubs/backend.py) once per test JVM on a free port and
 * points NetReq at it through the backend.url property. The SMS codes it prints are kept.
 */
public final class Backend {
    private static final Pattern LISTENING = Pattern.compile("backend listening on (\\S+)");
    private static final Pattern SMS = Pattern.compile("SMS code for (\\d+): (\\d+)");

    @SuppressWarnings("unchecked")
    public static synchronized void start() throws IOException {
        // The property doubles as the started flag, so any value a test sets, even a different
        // URL, makes this return without launching.
        if (System.getProperty("backend.url") != null) {
            return;
        }
        // Port 0 lets the script pick a free port; stderr is merged so one reader sees every line.
        final Process process = new ProcessBuilder("python3", "stubs/backend.py", "--port", "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null) {
            Matcher m = LISTENING.matcher(line);
            if (m.find()) {
                break;
            }
        }
        // The output closed before any port was announced, so the script ended early.
        if (line == null) {
            throw new IOException("backend did not start");
        }
        // Kept in the system properties: Robolectric may load this class again for another test class.
        final Map<String, String> codes = new ConcurrentHashMap<>();
        System.getProperties().put("backend.sms", codes);
        // Draining the rest of the output keeps the script from blocking on a full pipe; a later
        // code for the same phone replaces the earlier one, and the daemon flag keeps this thread
        // from holding the JVM open.
        Thread reader = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) {
                    Matcher m = SMS.matcher(l);
                    if (m.find()) {
                        codes.put(m.group(1), m.group(2));
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        Matcher m = LISTENING.matcher(line);
        m.find();
        // Group 1 is the text after "on" up to the first space, with api appended directly.
        System.setProperty("backend.url", m.group(1) + "api");
    }

    /**
     * Signs the seed user in and leaves the session as LoginActivity does; returns the token.
     */
    public static String signIn() throws IOException {
        start();
        final BaseService s = BaseService.getInstance();
        // Clearing both first makes the await below wait for this sign-in's token rather than one
        // left by an earlier test; a failed sign-in surfaces as the await's AssertionError after
        // 15 s.
        s.userInfo = null;
        s.token = null;
        LoginByPhoneParam p = new LoginByPhoneParam();
        p.phoneNo = "13800138000";
        p.password = Encrpty.encrypt(p.phoneNo, "abc123");
        p.data = new LoginByPhoneVo();
        new NetReq(RuntimeEnvironment.getApplication()).request(p, new NetReq.NetCall<LoginByPhoneParam>() {
            @Override
            public void onSuccess(LoginByPhoneParam param) {
                s.userInfo = ((LoginByPhoneVo) param.data).body;
                s.token = s.userInfo.token;
            }
        });
        await(() -> s.token != null);
        return s.token;
    }

    /**
     * The last SMS code the backend printed for this phone, waiting for it if need be.
     */
    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) {
        // This is null if start has not run in this JVM, so start must come first.
        Map<String, String> codes = (Map<String, String>) System.getProperties().get("backend.sms");
        // Waits up to 15 s for the reader thread to see the code.
        await(() -> codes.containsKey(phone));
        return codes.get(phone);
    }

    /**
     * Taps the middle of the word shown in root's window, as a finger would.
     */
    public static void tapWord(View root, String word) {
        // Runs queued tasks first so layout has given the view its position and size.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains the word is used; an absent word throws
        // IndexOutOfBoundsException.
        View w = found.get(0);
        int[] at = new int[2];
        w.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the view's centre, in window coordinates, go to the root view so
            // normal touch dispatch picks the target.
            root.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + w.getWidth() / 2f, at[1] + w.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (requests answer on background threads).
     */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before the check lets callbacks posted by background threads run first, and a
            // condition that is already true returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
