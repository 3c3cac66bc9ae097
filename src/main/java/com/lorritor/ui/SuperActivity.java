/*
 * Ends a recognition run by handing an outcome back to the screen that started it for a result.
 * showConfirm asks the user to confirm the recognized name and ID number, and on confirm it calls
 * finishAuth. returnResult passes raw JSON instead. Both set RESULT_OK before finish, so the
 * caller's onActivityResult receives the extra.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorritor.module.IDResponse;

/**
 * The caller's recognition screen, which UploadTask reports to. The run's outcome goes back to
 * the screen that started it as this activity's result.
 */
public class SuperActivity extends Activity {
    /** Extra of the result: the JSON of the recognized identity or of the server's answer. */
    public static final String EXTRA_RESULT = "result";

    /** Extra of the result: the auth type that finished. */
    public static final String EXTRA_AUTH_TYPE = "auth_type";

    /** The recognition session token (issued by the service on front recognition). */
    public String token;

    public void showConfirm(final IDResponse idResponse) {
        new AlertDialog.Builder(this)
                .setTitle("请确认身份信息")
                .setMessage("姓名：" + idResponse.id_name + "\n身份证号：" + idResponse.id_no)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Falls back to "auth" when the response carries no mode; cancelling only
                        // closes the dialog and leaves this screen open.
                        finishAuth(idResponse.mode != null ? idResponse.mode : "auth");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void finishAuth(String authType) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_AUTH_TYPE, authType));
        finish();
    }

    public void returnResult(String json) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, json));
        finish();
    }
}
