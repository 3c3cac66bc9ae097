/*
 * Answer of a flow step: bizNo, taskId and the resulting status.
 */
package cn.brivenix.data.vo;

public class ProcessBizFlowVo extends BaseVo {

    public Body body;

    public class Body {
        public String bizNo;
        public String taskId;
        public String status;
    }
}
