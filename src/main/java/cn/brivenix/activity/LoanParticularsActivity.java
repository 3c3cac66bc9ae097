/*
 * Loan detail screen. onCreate copies lenderId, orderId and platCode from the Intent into a
 * GetLoanDetailParam and sends it once. On success it fills one text view from the reply's body.
 * The three money fields go through MoneyDecimal.formatCents, and the three times are shown as
 * received.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.GetLoanDetailParam;
import cn.brivenix.data.vo.GetLoanDetailVo;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.MoneyDecimal;

/**
 * One loan's detail, asked from the backend for the row of my loans that opened it.
 */
public class LoanParticularsActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.detail_txt)
    TextView detailTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_particulars);
        ButterKnife.bind(this);
        TitleEt.setText("借款详情");
        Intent intent = getIntent();
        GetLoanDetailParam param = new GetLoanDetailParam();
        param.data = new GetLoanDetailVo();
        // A missing extra leaves its field null; the request is sent with it anyway.
        param.lenderId = intent.getStringExtra("lenderId");
        param.orderId = intent.getStringExtra("orderId");
        param.platCode = intent.getStringExtra("platCode");
        new NetReq(this).request(param, new NetReq.NetCall<GetLoanDetailParam>() {
            @Override
            public void onSuccess(GetLoanDetailParam baseParam) {
                // The reply's data is cast to GetLoanDetailVo to reach body.
                GetLoanDetailVo.Body body = ((GetLoanDetailVo) baseParam.data).body;
                MoneyDecimal md = MoneyDecimal.getInstance();
                // Each line holds one field; the amounts are converted from cents, while order
                // number and times are concatenated as text.
                detailTxt.setText("订单编号：" + body.orderNo
                        + "\n借款金额：" + md.formatCents(body.reqMoney) + "元"
                        + "\n服务费：" + md.formatCents(body.handleFee) + "元"
                        + "\n滞纳金：" + md.formatCents(body.lateFee) + "元"
                        + "\n申请时间：" + body.reqTime
                        + "\n放款时间：" + body.startTime
                        + "\n还款日期：" + body.endTime);
            }
        });
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
