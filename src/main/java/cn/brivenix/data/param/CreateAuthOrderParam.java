/*
 * Parameters for the toa.createAuthOrder call, with orgCode defaulting to YOUDUN and product code
 * and location set by the caller.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.CreateAuthOrderVo;

import com.alibaba.fastjson.annotation.JSONField;

public class CreateAuthOrderParam extends BaseParam<CreateAuthOrderVo> {

    public final String interId = "toa.createAuthOrder";

    public String orgCode = "YOUDUN";
    public String productCode;
    public String locationAddress;
    public String locationCity;


    /**
     * These three string constants are kept out of the JSON by serialize = false.
     */
    @JSONField(serialize = false)
    public final String CERTCARD = "certcard";
    @JSONField(serialize = false)
    public final String CARRIER = "carrier";
    @JSONField(serialize = false)
    public final String ALIPAY = "alipay";


}
