/*
 * Response object whose body carries a single bizNo string.
 */
package cn.brivenix.data.vo;

public class CreateAuthOrderVo  extends BaseVo{

    /**
     * bizNo
     */
    public Body body;


    public class Body {
        public String bizNo;
    }
}
