package com.zalrerix.zsj.yxs;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrerix.zsj.yxs.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void createView() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));
        WebView webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

}
