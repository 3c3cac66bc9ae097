/*
 * Title-only screen titled 我的借款; it inflates the shared layout, binds the title, and the back
 * arrow finishes it.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * Where borrow-now leads a user without an emergency contact.
 */
public class MyLoanActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        // ButterKnife needs the inflated layout, so the bind comes after setContentView.
        ButterKnife.bind(this);
        TitleEt.setText("我的借款");
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
