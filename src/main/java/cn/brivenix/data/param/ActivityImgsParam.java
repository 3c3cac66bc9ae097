/*
 * Request that carries the interface id sys.activityImgs, with ImageVo as its data type.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.ImageVo;

public class ActivityImgsParam extends BaseParam<ImageVo> {
    public final String interId = "sys.activityImgs";
}
