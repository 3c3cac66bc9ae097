/*
 * Title-only screen that chooses its title from the Intent's type extra. The value user shows
 * 用户协议, and anything else shows 费率说明.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * Fee explanation (from LoanNextActivity); with extra type "user" (from RegisterActivity) the user
 * agreement.
 */
public class RateInquiryActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ButterKnife.bind(this);
        // Calling equals on the literal cannot throw, so a missing type extra gives null, fails
        // the test, and falls back to 费率说明.
        TitleEt.setText("user".equals(getIntent().getStringExtra("type")) ? "用户协议" : "费率说明");
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
