package cn.brivenix.services;

import cn.brivenix.data.vo.LoginByPhoneVo;

/**
 * SKELETON (to be written by issue 4).
 */
public class CommonService {
    public static void updateAuthStatusCount(LoginByPhoneVo.Body body) {
    }
}
