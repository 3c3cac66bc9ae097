/*
 * Request under the interface id loan.getNeedPayLoans, typed with GetNeedPayLoansVo.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.GetNeedPayLoansVo;

public class GetNeedPayLoansParam extends BaseParam<GetNeedPayLoansVo> {
    public final String interId = "loan.getNeedPayLoans";
}
