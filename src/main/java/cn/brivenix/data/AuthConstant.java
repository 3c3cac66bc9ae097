/*
 * String keys for auth type, state, data, success and failure message, each value equal to its
 * field name.
 */
package cn.brivenix.data;

/**
 * 授权查询
 */

public class AuthConstant {
    /*授权类型*/
    public static final String auth_type = "auth_type";
    /*授权状态*/
    public static final String auth_state = "auth_state";
    /*授权数据*/
    public static final  String auth_data = "auth_data";

    public static final String auth_ok = "auth_ok";
    /*授权失败错误信息*/
    public static final String auth_fail_result = "auth_fail_result";

}
