/*
 * Lazily created, process-wide holder of the session. Every screen reads and writes the same
 * public fields on this one instance.
 */
package cn.brivenix.services;

import android.content.Context;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * The signed-in session, shared by every screen.
 */
public class BaseService {
    private static BaseService instance;

    /**
     * The signed-in user; null while nobody is signed in.
     */
    public LoginByPhoneVo.Body userInfo;
    public String accessToken;
    /**
     * Sent with every request by NetReq.
     */
    public String token;
    public int loginState;
    public Context context;

    /**
     * Synchronized, so two threads asking at the same moment still share one instance.
     */
    public static synchronized BaseService getInstance() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }
}
