/*
 * Shared base for the app's activities. Form screens create checkQueue, queue their checks with
 * addCheck, and call checkAll once. checkAll drains the queue in the order the checks were added
 * and shows a toast for the first failure. isNetworkAvailable and showToast give screens one way
 * to stop a request and tell the user why.
 */
package cn.brivenix.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Base for the app's screens: queued form checks, a network check and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Checks queued by addCheck, run in order by checkAll. Each screen makes a new queue per
     * submit, sized to its number of checks.
     */
    protected ArrayBlockingQueue<Check> checkQueue;

    /**
     * Queues a check that fails when value is empty.
     */
    protected void addCheck(String message, String value) {
        // TextUtils.isEmpty is true for both null and "", so a missing value and an empty one fail
        // the same way.
        checkQueue.add(new Check(message, !TextUtils.isEmpty(value)));
    }

    /**
     * This overload takes a condition the caller has already worked out, such as two passwords
     * being equal.
     */
    protected void addCheck(String message, boolean passed) {
        // ArrayBlockingQueue.add throws IllegalStateException when the queue is full, so the
        // capacity must cover every check added before checkAll.
        checkQueue.add(new Check(message, passed));
    }

    /**
     * Runs the queued checks in order; the first that fails shows its message and stops the rest.
     */
    protected boolean checkAll() {
        Check check;
        // poll returns null once the queue is empty, which ends the loop; an empty queue falls
        // through and returns true.
        while ((check = checkQueue.poll()) != null) {
            if (!check.passed) {
                showToast(check.message);
                // Clearing drops the checks after the failing one, so they cannot linger into the
                // next submit's checkAll.
                checkQueue.clear();
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the user when there is no connection.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, so the null test comes
        // before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showToast("网络不可用，请检查网络");
        return false;
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected static class Check {
        final String message;
        final boolean passed;

        Check(String message, boolean passed) {
            this.message = message;
            this.passed = passed;
        }
    }
}
