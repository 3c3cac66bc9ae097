/*
 * Loan-list page request under loan.loanOrder; it carries the page number and the page size.
 */
package cn.brivenix.data.param;

import cn.brivenix.data.vo.LoanOrderVo;

/**
 * One page of the user's loans; pageNum starts at 1.
 */
public class LoanOrderParam extends BaseParam<LoanOrderVo> {
    public final String interId = "loan.loanOrder";
    public int pageNum;
    public int pageSize;
}
