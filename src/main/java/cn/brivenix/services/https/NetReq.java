/*
 * Runs one backend call in three steps. request reads the address and token on the caller's
 * thread, a new thread runs send, and the main-thread handler then either calls onSuccess with the
 * same param or shows the returned message as a toast. send replaces param.data only on a zero
 * code, so onSuccess always sees the parsed answer.
 */
package cn.brivenix.services.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.data.param.BaseParam;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.services.BaseService;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a param to the backend as JSON, off the main thread, with the session token. The answer
 * fills param.data; onSuccess runs on the main thread. An error answer or no connection shows its
 * message instead.
 */
public class NetReq {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NetReq(Context context) {
        this.context = context;
    }

    public void request(final BaseParam param, final NetCall call) {
        // The backend_url setting; a backend.url system property points it elsewhere.
        final String url = System.getProperty("backend.url", context.getString(R.string.backend_url));
        // Read now, so the request carries the token held at call time even if it changes before
        // the thread runs.
        final String token = BaseService.getInstance().token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network I/O runs here because Android does not allow it on the main thread.
                final String error = send(url, token, param);
                // Posting to the main looper lets both the callback and the toast touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            call.onSuccess(param);
                        } else {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null when the answer filled param.data, else the message to show.
     */
    static String send(String url, String token, BaseParam param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Before sign-in the token is null, and the header is left out.
            if (token != null) {
                conn.setRequestProperty("token", token);
            }
            OutputStream out = conn.getOutputStream();
            out.write(JSON.toJSONString(param).getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws IOException here for an HTTP error status, so such answers
            // also show the connection message.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            // The class of the object already in param.data picks the answer type, so the caller
            // must put one there before calling request.
            BaseVo vo = (BaseVo) JSON.parseObject(text.toString("UTF-8"), param.data.getClass());
            // On a non-zero code, param.data keeps its previous object and the backend's msg
            // becomes the toast.
            if (vo.code != 0) {
                return vo.msg;
            }
            param.data = vo;
            return null;
        } catch (IOException e) {
            return "网络连接失败，请检查网络";
        }
    }

    public abstract static class NetCall<T extends BaseParam> {
        public abstract void onSuccess(T param);
    }
}
