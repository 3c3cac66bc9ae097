/*
 * Parameters for toa.getCustInfo, built like the drop request: task and business number, operate
 * defaulting to select, and three constants excluded from serialization.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.GetCustInfoVo;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCustInfoParam extends BaseParam<GetCustInfoVo>{
        public final String interId = "toa.getCustInfo";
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
