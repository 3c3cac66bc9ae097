/*
 * Title-only screen titled 忘记密码; it inflates the shared layout and its back arrow closes it.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * Opened from LoginActivity's "forgot password" link: title and back arrow.
 */
public class ForgetPasswordActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        // The views have to be bound after setContentView, or TitleEt would still be null when
        // setText runs.
        ButterKnife.bind(this);
        TitleEt.setText("忘记密码");
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
