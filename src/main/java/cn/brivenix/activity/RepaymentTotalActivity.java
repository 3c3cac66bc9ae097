/*
 * Lists the loans that are due. loadLoans sends one GetNeedPayLoansParam request. Its callback
 * writes the total, then inflates one row per loan into loanList with that loan's amounts and
 * order number. Each row's 续借 button starts RenewActivity with that loan's amount, late fee and
 * id. Amounts in the rows and in the total go through MoneyDecimal.formatCents.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.GetNeedPayLoansParam;
import cn.brivenix.data.vo.GetNeedPayLoansVo;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

/**
 * The loans due: their sum and a row each, whose "续借" opens RenewActivity for that loan.
 */
public class RepaymentTotalActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.sum_money)
    TextView sumMoney;
    @Bind(R.id.loan_list)
    LinearLayout loanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_total);
        ButterKnife.bind(this);
        TitleEt.setText("立即还款");
        loadLoans();
    }

    private void loadLoans() {
        GetNeedPayLoansParam param = new GetNeedPayLoansParam();
        param.data = new GetNeedPayLoansVo();
        new NetReq(this).request(param, new NetReq.NetCall<GetNeedPayLoansParam>() {
            @Override
            public void onSuccess(GetNeedPayLoansParam baseParam) {
                GetNeedPayLoansVo.Body body = ((GetNeedPayLoansVo) baseParam.data).body;
                MoneyDecimal money = MoneyDecimal.getInstance();
                sumMoney.setText("应还总额 " + money.formatCents(body.sumMoney) + " 元");
                // Old rows are removed first, so calling loadLoans again replaces the list instead
                // of adding to it.
                loanList.removeAllViews();
                // The loop variable is final so each row's click listener keeps its own loan, not
                // the last one in the loop.
                for (final GetNeedPayLoansVo.Loans loan : body.loans) {
                    // Passing loanList with attachToRoot false applies the container's layout
                    // params; the row is added explicitly further down.
                    View row = getLayoutInflater().inflate(R.layout.item_need_pay_loan, loanList, false);
                    ((TextView) row.findViewById(R.id.loan_info)).setText("借款金额 "
                            + money.formatCents(loan.reqMoney) + " 元\n逾期费用 " + money.formatCents(loan.lateFee)
                            + " 元\n订单号 " + loan.orderNo);
                    row.findViewById(R.id.loan_renew).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RepaymentTotalActivity.this, RenewActivity.class);
                            // The keys reqmoney, latefee and loanid are lowercase, and whatever
                            // reads them must use the same spelling.
                            intent.putExtra("reqmoney", loan.reqMoney);
                            intent.putExtra("latefee", loan.lateFee);
                            // loanId is sent as a string, and a null id is passed on as null.
                            intent.putExtra("loanid", loan.loanId == null ? null : loan.loanId.toString());
                            startActivity(intent);
                        }
                    });
                    loanList.addView(row);
                }
            }
        });
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
