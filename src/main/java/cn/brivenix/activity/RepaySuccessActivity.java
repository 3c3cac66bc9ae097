/*
 * Payment-done screen. The amount text from the paymoney extra goes between 已支付 and 元; the back
 * arrow closes the screen.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * Shown after a paid renewal: the amount paid (extra "paymoney", yuan text).
 */
public class RepaySuccessActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.repay_money)
    TextView repayMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_success);
        ButterKnife.bind(this);
        TitleEt.setText("支付成功");
        // The extra is concatenated as received, with no formatting. For example, 12.50 shows as
        // 已支付 12.50 元, and a missing extra is joined as the text null.
        repayMoney.setText("已支付 " + getIntent().getStringExtra("paymoney") + " 元");
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
