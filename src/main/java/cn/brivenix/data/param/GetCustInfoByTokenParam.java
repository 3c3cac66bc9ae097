/*
 * Request under the interface cust.getCustInfoByToken, typed with LoginByPhoneVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoginByPhoneVo;

public class GetCustInfoByTokenParam extends BaseParam<LoginByPhoneVo> {
    public final String interId = "cust.getCustInfoByToken";
}
