/*
 * Shows one notice: its title, owner name, update time and HTML body. createView only wires the
 * back row to finish the screen. loadDataFromNet requests the notice using the id int extra, which
 * defaults to 0 when absent. On a 200 reply it fills the three text views and passes the content
 * to initWebView. Any other code, or a failed request, closes the progress dialog and shows a
 * toast.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb4.bean.NoticeDetailBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @Override
    protected void createView() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void loadDataFromNet() {
        super.loadDataFromNet();
        showProgressDialog(false, "加载中");

        // The URL is the stored base url plus admin/notice/info?id= and the extra, so an id of 12
        // ends the URL with info?id=12.
        HttpUtils.getHttpMessage(NoticeDetailActivity.this, Hawk.get("url") + "admin/notice/info?id=" + getIntent().getIntExtra("id", 0), Hawk.get("access_token"), NoticeDetailBean.class,
                new RequestCallBack<NoticeDetailBean>() {
                    @Override
                    public void requestSuccess(NoticeDetailBean bean) {
                        stopProgressDialog();
                        if (bean.getCode() == 200) {
                            tv_title.setText(bean.getData().getTitle());
                            tv_time.setText(bean.getData().getUpdate_time());
                            tv_name.setText(bean.getData().getOwnername());
                            initWebView(bean.getData().getContent());
                        } else {
                            showToast(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void requestError(String errorMsg, int code) {
                        stopProgressDialog();
                        showToast(errorMsg);
                    }
                });

    }

    /**
     * Loads the HTML string with no base URL and no history URL, makes the background transparent,
     * and then applies the settings below.
     */
    private void initWebView(String html) {
        webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webview.setBackgroundColor(Color.TRANSPARENT);
        //获取webSetting对象
        WebSettings webSetting = webview.getSettings();
        //支持js
        webSetting.setJavaScriptEnabled(true);
        //允许访问文件数据
        webSetting.setAllowFileAccess(true);


        //设置缩放按钮
        webSetting.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        webSetting.setDisplayZoomControls(false);

        // SINGLE_COLUMN lays the content out in one column the width of the view, so wide text
        // wraps instead of scrolling sideways.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

}
