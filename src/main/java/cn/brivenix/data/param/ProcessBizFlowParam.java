/*
 * Parameters for toa.processBizFlow carrying task and business number; operate starts from the
 * SELECT field.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.ProcessBizFlowVo;

import com.alibaba.fastjson.annotation.JSONField;

public class ProcessBizFlowParam extends BaseParam<ProcessBizFlowVo>{
        public final String interId = "toa.processBizFlow";
        public String taskId;

        public String bizNo;

        @JSONField(serialize = false)
        public String SELECT = "select";
        @JSONField(serialize = false)
        public String DROP = "drop";
        @JSONField(serialize = false)
        public String UPDATE = "update";

        /**
         * Instance initializers run in declaration order, so SELECT already holds select here;
         * declared above it, operate would be null.
         */
        public String operate = SELECT;

}
