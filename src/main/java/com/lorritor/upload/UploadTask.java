/*
 * Uploads ID card photos, asks a remote API to recognize them, and reports each outcome to a
 * Callback on the main thread. Every network step runs on a new worker thread and posts its result
 * through a Handler on the main looper. submitCards uploads two images and runs front recognition.
 * submitBackCard uploads one more image and merges the back-side fields into the IDResponse kept
 * from the front pass. dispatchResult then routes that stored result by authType. State shared
 * across calls includes idResponse, the two fail counters, activity.token and static AuthBuilder
 * fields, which the front step writes and later requests read.
 */
package com.lorritor.upload;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorritor.api.AuthBuilder;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDBean;
import com.lorritor.module.IDResponse;
import com.lorritor.module.IDSingleBean;
import com.lorritor.module.SendFileResponse;
import com.lorritor.net.AuthApi;
import com.lorritor.ui.SuperActivity;
import com.lorritor.util.ParamsHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadTask {
    SuperActivity activity;

    String authType;

    Callback callback;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    Handler handler;

    /**
     * Stays null until the first successful front recognition. Back-side fields are merged into it
     * later, and dispatchResult reads it.
     */
    IDResponse idResponse;

    /**
     * Counts front recognition failures other than ret_msg "700002". Reset only by creating a new
     * UploadTask.
     */
    int frontFailCount = 0;

    int backFailCount = 0;

    public UploadTask(Callback callback, SuperActivity activity, String authType) {
        this.callback = callback;
        this.activity = activity;
        this.authType = authType;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first image is uploaded and its filename sent as photo_card. The second image's filename
     * goes out as photo_get. Recognition runs only when both uploads succeed.
     */
    public void submitCards(final Bitmap frontBitmap, final Bitmap backBitmap) {
        callback.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = uploadImage(frontBitmap);
                // An upload failure is delivered raw through onResult and ends the thread before
                // any recognition request.
                if (!response.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.setLoading(false);
                            callback.onResult(response);
                        }
                    });
                    return;
                }

                // The success response is serialized back to JSON and re-read as SendFileResponse,
                // only to get the stored filename.
                SendFileResponse sendFileResponse = new Gson().fromJson(response.toJson(), SendFileResponse.class);
                final String photo_card = sendFileResponse.filename;

                final BaseResponse backResponse = uploadImage(backBitmap);

                if (!backResponse.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.setLoading(false);
                            callback.onResult(backResponse);
                        }
                    });
                    return;
                }

                SendFileResponse backFileResponse = new Gson().fromJson(backResponse.toJson(), SendFileResponse.class);
                final String photo_get = backFileResponse.filename;

                final BaseResponse frontInfoResp;
                // Single-side OCR sends a short IDSingleBean marked "front". Every other mode
                // sends an IDBean with the order and user data held in AuthBuilder.
                if ("idcardsingleocr".equals(authType)) {
                    IDSingleBean bean = new IDSingleBean();
                    bean.photo_get = photo_get;
                    bean.photo_card = photo_card;
                    bean.side_card = "front";
                    bean.no_order = AuthBuilder.OUT_ORDER_ID;
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;

                    String json = new Gson().toJson(bean);
                    frontInfoResp = AuthApi.INSTANCE.recognizeSingleSide(activity, json);
                } else {
                    IDBean bean = new IDBean();
                    bean.user_id = AuthBuilder.USER_ID;
                    bean.front_card = photo_card;
                    bean.photo_get = photo_get;
                    // numsdk_frontfail is always sent as 0. numocr_frontfail carries failures
                    // counted on earlier attempts, so a third try after two counted failures sends
                    // 2.
                    bean.numsdk_frontfail = 0;
                    bean.numocr_frontfail = frontFailCount;
                    bean.url_notify = AuthBuilder.URL_NOTIFY;
                    bean.token = activity.token;
                    bean.bankcard_no = AuthBuilder.BANKCARD_NO;
                    bean.info_ext = AuthBuilder.INFO_EXT;
                    bean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                    bean.info_order = AuthBuilder.INFO_ORDER;
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    bean.no_order = AuthBuilder.OUT_ORDER_ID;
                    // An authType outside these four leaves type_order at the bean's default, and
                    // that value is still passed to recognizeFront.
                    if ("auth".equals(authType)) {
                        bean.type_order = "1008";
                    } else if ("single_auth".equals(authType)) {
                        bean.type_order = "1007";
                    } else if ("auth_simple".equals(authType)) {
                        bean.type_order = "1012";
                    } else if ("recognize".equals(authType)) {
                        bean.type_order = "1022";
                    }

                    String json = new Gson().toJson(bean);
                    frontInfoResp = AuthApi.INSTANCE.recognizeFront(activity, json, bean.type_order);
                }

                // The null check keeps only the first successful result. After one success, a
                // repeat front submission no longer updates the token, the order id, ID_NO or
                // ID_NAME.
                if (frontInfoResp.isSuccess() && idResponse == null) {
                    idResponse = new Gson().fromJson(frontInfoResp.toJson(), IDResponse.class);
                    activity.token = idResponse.token;
                    // In auth_simple mode, AuthBuilder keeps the order id it already had.
                    if (!"auth_simple".equals(authType)) {
                        AuthBuilder.OID_AUTHORDER = idResponse.oid_authorder;
                    }
                    AuthBuilder.ID_NO = idResponse.id_no;
                    AuthBuilder.ID_NAME = idResponse.id_name;
                }

                // As on the back side, only failed results whose ret_msg is not "700002" raise the
                // count. The count goes out as numocr_frontfail on the next attempt.
                if (!frontInfoResp.isSuccess() && !"700002".equals(frontInfoResp.getRet_msg())) {
                    frontFailCount++;
                }

                // Success and failure both go to onFrontFailed, so the receiver must check
                // isSuccess itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.setLoading(false);
                        callback.onFrontFailed(frontInfoResp);
                    }
                });
            }
        }).start();
    }

    /**
     * Expects idResponse to be set already by a successful front recognition. A successful back
     * result writes into it.
     */
    public void submitBackCard(final Bitmap bitmap) {
        callback.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse backResponse = uploadImage(bitmap);

                // The bitmap is recycled right after upload, whatever the outcome. Callers must
                // not draw or reuse it after this call.
                if (bitmap != null) {
                    bitmap.recycle();
                }

                if (!backResponse.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.setLoading(false);
                            callback.onResult(backResponse);
                        }
                    });
                    return;
                }

                SendFileResponse sendFileResponse = new Gson().fromJson(backResponse.toJson(), SendFileResponse.class);
                final String back_card = sendFileResponse.filename;
                final BaseResponse backInfoResp;
                // The single-side back request sends only the photo, the side, the order id and
                // the user id. No token or fail count is sent.
                if ("idcardsingleocr".equals(authType)) {
                    IDSingleBean bean = new IDSingleBean();
                    bean.photo_card = back_card;
                    bean.side_card = "back";
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    bean.user_id = AuthBuilder.USER_ID;
                    String json = new Gson().toJson(bean);
                    backInfoResp = AuthApi.INSTANCE.recognizeSingleSide(activity, json);
                } else {
                    IDBean bean = new IDBean();
                    bean.user_id = AuthBuilder.USER_ID;
                    bean.back_card = back_card;
                    // Sends the failures counted on earlier back attempts, as the front step does
                    // with numocr_frontfail.
                    bean.numocr_backfail = backFailCount;
                    bean.token = activity.token;
                    bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                    if ("auth".equals(authType)) {
                        bean.type_order = "1008";
                    } else if ("single_auth".equals(authType)) {
                        bean.type_order = "1007";
                    } else if ("auth_simple".equals(authType)) {
                        bean.type_order = "1012";
                    } else if ("recognize".equals(authType)) {
                        bean.type_order = "1022";
                    }
                    String json = new Gson().toJson(bean);
                    backInfoResp = AuthApi.INSTANCE.recognizeBack(activity, json, bean.type_order);
                }

                // Only branch_issued, start_card and url_backcard are copied into the front
                // result. Other fields from the back response are dropped.
                if (backInfoResp.isSuccess()) {
                    IDResponse idResp = new Gson().fromJson(backInfoResp.toJson(), IDResponse.class);
                    idResponse.branch_issued = idResp.branch_issued;
                    idResponse.start_card = idResp.start_card;
                    idResponse.url_backcard = idResp.url_backcard;
                } else {
                    // Only failed results other than "700002" raise the count.
                    if (!("700002".equals(backInfoResp.getRet_msg()))) {
                        backFailCount++;
                    }
                }

                // Like the front step, success and failure both reach onBackResult.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.setLoading(false);
                        callback.onBackResult(backInfoResp);
                    }
                });
            }
        }).start();
    }

    /**
     * Requests configuration keyed by the device model and the auth key. The loading state is not
     * toggled, and the result goes to onConfigResult.
     */
    public void fetchConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("config_key", Build.MODEL);
                map.put("auth_key", AuthBuilder.AUTH_KEY);
                ParamsHelper.INSTANCE.appendCommonParams(map, activity);
                String json = new Gson().toJson(map);
                final BaseResponse response = AuthApi.INSTANCE.fetchConfig(activity, json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfigResult(response);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the caller's thread and uses the state left by the front and back steps. auth shows
     * a confirm screen or finishes directly, depending on SHOW_CONFIRM. auth_simple starts a
     * further request. recognize and idcardsingleocr hand back idResponse as JSON.
     */
    public void dispatchResult() {
        if ("auth".equals(authType)) {
            if (AuthBuilder.SHOW_CONFIRM) {
                activity.showConfirm(idResponse);
            } else {
                activity.finishAuth("auth");
            }
        } else if ("single_auth".equals(authType)) {
            // single_auth also shows the confirm screen when the front pass produced no ID number.
            // The response is tagged with mode so the confirm screen can tell which flow it came
            // from.
            if (TextUtils.isEmpty(AuthBuilder.ID_NO) || AuthBuilder.SHOW_CONFIRM) {
                idResponse.mode = "single_auth";
                activity.showConfirm(idResponse);
            } else {
                activity.finishAuth("single_auth");
            }
        } else if ("auth_simple".equals(authType)) {
            submitSimpleAuth();
        } else if ("recognize".equals(authType) || "idcardsingleocr".equals(authType)) {
            // serializeNulls keeps fields without values in the JSON as explicit nulls instead of
            // leaving them out.
            activity.returnResult(new GsonBuilder().serializeNulls().create().toJson(idResponse));
        }
    }

    /**
     * Sends the token and the AuthBuilder order fields, without images. On success, the raw
     * response JSON goes straight to activity.returnResult. On failure, it goes to onError.
     */
    public void submitSimpleAuth() {
        callback.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IDBean bean = new IDBean();
                bean.user_id = AuthBuilder.USER_ID;
                bean.url_notify = AuthBuilder.URL_NOTIFY;
                bean.token = activity.token;
                bean.oid_authorder = AuthBuilder.OID_AUTHORDER;
                bean.mobile_auth = AuthBuilder.MOBILE_AUTH;
                bean.bankcard_no = AuthBuilder.BANKCARD_NO;
                bean.info_ext = AuthBuilder.INFO_EXT;
                String json = new Gson().toJson(bean);
                final BaseResponse response = AuthApi.INSTANCE.submitSimpleAuth(activity, json);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.setLoading(false);
                        if (response.isSuccess()) {
                            activity.returnResult(response.toJson());
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking call that must run off the main thread, as all callers here do. The bitmap is
     * compressed to JPEG at quality 80 in memory and sent with no_order plus the common
     * parameters.
     */
    final BaseResponse uploadImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("no_order", AuthBuilder.OUT_ORDER_ID);
        ParamsHelper.INSTANCE.appendCommonParams(paramsMap, activity);
        return AuthApi.INSTANCE.uploadFile(baos.toByteArray(), paramsMap);
    }

    public String getAuthType() {
        return authType;
    }

    /**
     * Lets the UI read how many counted back-side failures have happened, for example to change
     * its behavior after repeated failures.
     */
    public int getBackFailCount() {
        return backFailCount;
    }

    /**
     * Every method is called on the main thread through the handler. setLoading(true) is called on
     * the calling thread before work starts, and setLoading(false) is called just before the
     * matching result callback.
     */
    public interface Callback {

        public void onResult(BaseResponse response);

        public void setLoading(boolean loading);

        public void onFrontFailed(BaseResponse response);

        public void onBackResult(BaseResponse response);

        public void onError(BaseResponse response);

        public void onConfigResult(BaseResponse response);
    }
}
