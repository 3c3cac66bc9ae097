/*
 * Title-only screen: it inflates the shared title layout, binds the title view, sets the title
 * text, and the back arrow finishes it.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * The authentication centre the overdue popup opens.
 */
public class AuthCenterActivity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        // The bind has to come after setContentView, because the views it looks up exist only once
        // the layout is inflated; until then TitleEt is null.
        ButterKnife.bind(this);
        TitleEt.setText("认证中心");
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
