/*
 * Parameters for toa.dropAuthOrder by task and business number; operate defaults to select, and
 * DROP, SELECT and UPDATE stay out of the JSON.
 */
package cn.brivenix.data.param;

import com.alibaba.fastjson.annotation.JSONField;

public class DropAuthOrderParam extends BaseParam {

    public final String interId = "toa.dropAuthOrder";
    public String taskId;

    public String bizNo;

    public String operate = "select";

    @JSONField(serialize = false)
    public final String DROP = "drop";
    @JSONField(serialize = false)
    public final String SELECT = "select";
    @JSONField(serialize = false)
    public final String UPDATE = "update";


}
