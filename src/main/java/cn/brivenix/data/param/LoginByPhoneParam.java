/*
 * Phone sign-in request under cust.loginByPhone; it carries the phone number, password and
 * clientid.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoginByPhoneVo;

public class LoginByPhoneParam extends BaseParam<LoginByPhoneVo> {
    public final String interId = "cust.loginByPhone";
    public String phoneNo;
    public String password;
    public String clientid;
}
