/*
 * Derives one count from a user body and keeps it in a static field for every screen to read.
 */
package cn.brivenix.services;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * What several screens work out from the signed-in user.
 */
public class CommonService {
    /**
     * How many of the four authentications (identity, bank card, mobile, Alipay) are done (status 2).
     */
    public static int authStatusCount;

    /**
     * Call again after any status changes, since nothing recounts on its own; body must not be
     * null. Example: statuses 2, 2, 1, 0 give 2.
     */
    public static void updateAuthStatusCount(LoginByPhoneVo.Body body) {
        int count = 0;
        for (int status : new int[]{body.certificationStatus, body.cardBindStatus, body.mobileStatus, body.zfbStatus}) {
            if (status == 2) {
                count++;
            }
        }
        authStatusCount = count;
    }
}
