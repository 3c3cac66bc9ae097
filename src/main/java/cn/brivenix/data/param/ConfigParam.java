/*
 * Request that carries the interface id sys.config, with ConfigVo as its data type.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.ConfigVo;

public class ConfigParam extends BaseParam<ConfigVo> {
    public final String interId = "sys.config";
}
