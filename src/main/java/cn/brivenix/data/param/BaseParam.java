/*
 * Common request fields: ver 1000 and companyId 3 go into fastjson output, while show and the
 * typed data are excluded from serialization.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.BaseVo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 公共参数
 */

public class BaseParam<T extends BaseVo>{

    /**
     * 版本号
     * 公共
     */
    public int ver = 1000;

    /**
     * 平台号
     * 公共
     */
    public Integer companyId = 3;

    @JSONField(serialize = false)
    public boolean show = true;

    /**
     * 参数data字段
     */
    @JSONField(serialize = false)
    public T data;
}
