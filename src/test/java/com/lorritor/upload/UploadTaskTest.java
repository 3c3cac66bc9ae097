/*
 * Robolectric tests of UploadTask against the recognition service that Recognition starts. task()
 * builds a fresh Host activity and an UploadTask whose callback files each response in got under
 * that callback's name. answer waits for the name and removes it, so the same callback can be
 * awaited again. AuthBuilder's settings are static, so setUp resets them before every test.
 */
package com.lorritor.upload;

import static cn.brivenix.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritor.Recognition;
import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;
import com.lorritor.ui.SuperActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    /**
     * Adds nothing to SuperActivity; it only gives the tests an activity class to build.
     */
    public static class Host extends SuperActivity {
    }

    final Map<String, BaseResponse> got = new HashMap<>();
    Host host;
    UploadTask task;

    @Before
    public void setUp() throws Exception {
        Recognition.start();
        AuthBuilder.OUT_ORDER_ID = "ORDER1";
        AuthBuilder.AUTH_KEY = "KEY1";
        AuthBuilder.OID_AUTHORDER = AuthBuilder.ID_NO = AuthBuilder.ID_NAME = null;
        AuthBuilder.SHOW_CONFIRM = false;
    }

    void task(String authType) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        task = new UploadTask(new UploadTask.Callback() {
            public void onResult(BaseResponse r) { got.put("result", r); }
            // Loading state is ignored.
            public void setLoading(boolean b) { }
            public void onFrontFailed(BaseResponse r) { got.put("front", r); }
            public void onBackResult(BaseResponse r) { got.put("back", r); }
            public void onError(BaseResponse r) { got.put("error", r); }
            public void onConfigResult(BaseResponse r) { got.put("config", r); }
        }, host, authType);
    }

    BaseResponse answer(String callback) {
        await(() -> got.containsKey(callback));
        return got.remove(callback);
    }

    static Bitmap card() {
        return Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888);
    }

    BaseResponse front() {
        task.submitCards(card(), card());
        return answer("front");
    }

    BaseResponse back() {
        task.submitBackCard(card());
        return answer("back");
    }

    static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    String result(String extra) {
        // The result is there only once the task has finished the host, so this waits for that
        // first.
        await(host::isFinishing);
        return shadowOf(host).getResultIntent().getStringExtra(extra);
    }

    @Test
    public void recognizeReturnsBothSidesAsJson() {
        task("recognize");
        assertTrue(front().isSuccess());
        assertTrue(back().isSuccess());
        task.dispatchResult();
        JsonObject id = json(result(SuperActivity.EXTRA_RESULT));
        assertEquals("王小明", id.get("id_name").getAsString());
        assertEquals("北京市公安局东城分局", id.get("branch_issued").getAsString());
    }

    @Test
    public void typeOrderAndOrderFollowAuthType() {
        // Each auth type maps to a fixed type_order that both sides carry; the service refuses an
        // unknown type.
        String[][] cases = {{"auth", "1008"}, {"single_auth", "1007"}, {"auth_simple", "1012"}, {"recognize", "1022"}};
        for (String[] c : cases) {
            // OID_AUTHORDER is preset each round: auth_simple keeps "MINE", and every other type
            // replaces it with the oid that the front answer returns.
            AuthBuilder.OID_AUTHORDER = "MINE";
            task(c[0]);
            JsonObject front = json(front().toJson());
            assertEquals(c[1], front.get("type_order").getAsString());
            String oid = c[0].equals("auth_simple") ? "MINE" : front.get("oid_authorder").getAsString();
            assertEquals(oid, AuthBuilder.OID_AUTHORDER);
            assertEquals(c[1], json(back().toJson()).get("type_order").getAsString());
        }
        task("other");
        assertEquals("type_order无效", front().getRet_msg());
    }

    @Test
    public void failCountsAndFirstIdentityKept() {
        task("auth");
        assertTrue(front().isSuccess());
        // A second front success keeps the first token and leaves frontFailCount at 0.
        String token = host.token;
        assertTrue(front().isSuccess());
        assertEquals(0, task.frontFailCount);
        assertEquals(token, host.token);
        // A stale token makes the back upload fail once; with the token put back it succeeds, and
        // the one failure stays counted.
        host.token = "stale";
        assertEquals("token无效", back().getRet_msg());
        host.token = token;
        assertTrue(back().isSuccess());
        assertEquals(1, task.getBackFailCount());
    }

    @Test
    public void confirmOrFinishRoutes() {
        task("auth");
        task.idResponse = new IDResponse();
        // With SHOW_CONFIRM false, auth finishes the host at once and passes its auth type back;
        // single_auth instead shows a dialog and records its type in idResponse.mode.
        task.dispatchResult();
        assertEquals("auth", result(SuperActivity.EXTRA_AUTH_TYPE));
        task("single_auth");
        task.idResponse = new IDResponse();
        task.dispatchResult();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("single_auth", task.idResponse.mode);
        // SHOW_CONFIRM makes auth ask too, and the host stays open.
        AuthBuilder.SHOW_CONFIRM = true;
        task("auth");
        task.idResponse = new IDResponse();
        task.dispatchResult();
        assertTrue(!host.isFinishing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void serverRoutes() {
        task("idcardsingleocr");
        front();
        back();
        task.dispatchResult();
        JsonObject id = json(result(SuperActivity.EXTRA_RESULT));
        assertEquals("王小明", id.get("id_name").getAsString());
        // idcardsingleocr returns identity fields, start_card among them, from both uploads.
        assertEquals("20150307", id.get("start_card").getAsString());
        task("auth_simple");
        // auth_simple needs only the front upload before the result is dispatched.
        front();
        task.dispatchResult();
        assertEquals("认证成功", json(result(SuperActivity.EXTRA_RESULT)).get("ret_msg").getAsString());
        task("auth_simple");
        // Dispatching with nothing uploaded reaches the error callback with the service's token
        // message.
        task.dispatchResult();
        assertEquals("token无效", answer("error").getRet_msg());
    }

    @Test
    public void failedUploadEndsRunAndConfigAnswers() {
        task("auth");
        task.fetchConfig();
        // The service echoes the device model back as config_key.
        assertEquals(Build.MODEL, json(answer("config").toJson()).get("config_key").getAsString());
        String url = System.getProperty("lorritor.url");
        // Nothing listens on port 1, so the upload cannot connect. The test relies on the task
        // reading the property for each request, and it restores the property so that later tests
        // in this JVM still find the service.
        System.setProperty("lorritor.url", "http://127.0.0.1:1/");
        try {
            task.submitCards(card(), card());
            assertFalse(answer("result").isSuccess());
            // The failure ends the run through onResult, and front is never called.
            assertFalse(got.containsKey("front"));
        } finally {
            System.setProperty("lorritor.url", url);
        }
    }
}
