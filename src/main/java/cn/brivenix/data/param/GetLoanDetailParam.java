/*
 * Loan-detail request under loan.getLoanDetail; it carries the order, lender and platform codes.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.GetLoanDetailVo;

public class GetLoanDetailParam extends BaseParam<GetLoanDetailVo> {
    public final String interId = "loan.getLoanDetail";
    public String orderId;
    public String lenderId;
    public String platCode;
}
