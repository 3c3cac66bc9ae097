/*
 * SMS code request under cust.verificationCode; it carries the phone number and the int type.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

/**
 * SMS code request; type 1 asks for a sign-up code.
 */
public class VerificationCode extends BaseParam<BaseVo> {
    public final String interId = "cust.verificationCode";
    public String phoneNo;
    public int type;
}
