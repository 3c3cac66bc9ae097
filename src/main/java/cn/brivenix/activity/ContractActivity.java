/*
 * Displays a loan contract using two Intent extras. The amount is printed as a plain whole number
 * with 元 after it. The fee goes through MoneyDecimal.formatCents first.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.utils.MoneyDecimal;

/**
 * The loan contract: shows the amount (reqMoney, yuan) and the handling fee (handleFee, cents) as
 * LoanNextActivity passed them.
 */
public class ContractActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.contract_txt)
    TextView contractTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract);
        ButterKnife.bind(this);
        TitleEt.setText("借款合同");
        Intent intent = getIntent();
        // getIntExtra falls back to 0 when an extra is missing. For example, reqMoney 1000 shows
        // as 借款金额：1000元, while handleFee is converted from cents before it is shown.
        contractTxt.setText("借款金额：" + intent.getIntExtra("reqMoney", 0) + "元\n服务费："
                + MoneyDecimal.getInstance().formatCents(intent.getIntExtra("handleFee", 0)) + "元");
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
