/*
 * Sign-up request under cust.registerAppCuster; it carries the phone number, SMS code, password
 * and clientid, and its reply is typed as LoginByPhoneVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoginByPhoneVo;

public class RegisterAppCusterParam extends BaseParam<LoginByPhoneVo> {
    public final String interId = "cust.registerAppCuster";
    public String phoneNo;
    public String verificationCode;
    public String password;
    public String clientid;
}
