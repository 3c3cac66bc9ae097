/*
 * Web screen. The title text and the address both come from the Intent, and the page is loaded
 * into the bound WebView with JavaScript enabled. The back arrow closes the screen.
 */
package cn.brivenix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;

/**
 * Shows the "url" extra in a WebView under the "title_text" title.
 */
public class H5Activity extends BaseActivity {
    @Bind(R.id._title_et)
    TextView TitleEt;
    @Bind(R.id.h5_web)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ButterKnife.bind(this);
        TitleEt.setText(getIntent().getStringExtra("title_text"));
        // Settings are applied before loadUrl so the first page loads with JavaScript already on.
        webView.getSettings().setJavaScriptEnabled(true);
        // keep followed links inside this screen
        webView.setWebViewClient(new WebViewClient());
        // The address is read from the Intent on every onCreate, so a recreated activity loads the
        // page again.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id._title_left)
    public void onViewClicked() {
        finish();
    }
}
