/*
 * Answer that pairs bizNo, taskId and status with the customer's phoneNo and custId.
 */
package cn.brivenix.data.vo;

public class GetCustInfoVo extends BaseVo {

    public Body body;

    public class Body {
        public String bizNo;
        public String taskId;
        public String status;
        public String phoneNo;
        public int custId;
    }
}
