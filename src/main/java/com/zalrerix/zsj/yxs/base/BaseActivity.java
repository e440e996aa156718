/*
 * Wraps each subclass layout in a shared frame that holds a content area, an optional title bar, a
 * loading view and an error view, and switches between the content, loading and error states.
 * onCreate builds the frame and inflates the subclass layout into contentView. It then binds the
 * views, sets up the title, and calls createView and loadDataFromNet in that order. The title,
 * loading and error views sit in ViewStubs that are inflated on first use, and boolean flags
 * record which ones exist. It also keeps one progress dialog reference and one call dialog
 * reference, and onDestroy tears down both dialogs along with requests tagged with the class name.
 */
package com.zalrerix.zsj.yxs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.awen.contact.widget.StatusBarUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.utils.CommonUtils;
import com.zalrerix.zsj.yxs.utils.Config;
import com.zalrerix.zsj.yxs.utils.MyToast;
import com.zalrerix.zsj.yxs.widget.BaseCallDialog;
import com.zalrerix.zsj.yxs.widget.BaseProgressDialog;
import com.zalrerix.zsj.yxs.widget.LoadingView;
import com.zalrerix.zsj.yxs.widget.MyTitleView;
import com.lzy.okgo.OkGo;

import java.io.IOException;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    protected Activity mActivity;

    @BindView(R.id.contentView)
    FrameLayout contentView;

    @BindView(R.id.vs_error_view)
    ViewStub vsErrorView;
    @BindView(R.id.vs_mytitle_view)
    ViewStub vsMytitleView;
    @BindView(R.id.vs_loading_view)
    ViewStub vsLodingView;

    @BindView(R.id.base_layout)
    LinearLayout home;//最外层的那个布局

    /**
     * These error view parts stay null until showErrorView first inflates vsErrorView, and
     * isbindError records whether they are set.
     */
    LinearLayout errorView;
    ImageView errorImg;
    TextView errorText;

    TextView titleRightTv;
    private MyTitleView myTitleView;

    /**
     * Stays null until showLoadingView first inflates vsLodingView, and isbindLoading records
     * whether it is set.
     */
    LoadingView loadingView;

    /**
     * 是否绑定了error
     */
    private boolean isbindError;

    private boolean http_success;

    private String titleText;

    private String titleRightText;

    private boolean isbindLoading;

    /**
     * Holds the runtime subclass name, the same string onDestroy uses as the OkGo cancel tag, so
     * requests tagged with TAG are cancelled when the activity is destroyed.
     */
    protected String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁定屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // mContext comes from Config rather than from this activity, and showToast uses it;
        // mActivity is the activity itself.
        mContext = Config.getmContext();
        mActivity = this;
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.base_layout);
        contentView = findViewById(R.id.contentView);
        // The subclass layout becomes a child of contentView, so the loading and error views can
        // cover it by hiding contentView alone.
        getLayoutInflater().inflate(getLayoutId(), contentView);//将子类的布局文件加载到baseactivity的contentview中
        // Binding must come after the subclass layout is inflated, so that views declared by
        // subclasses are found, and before initTitle, which needs vsMytitleView.
        ButterKnife.bind(this);
        initTitle();
        // An IOException from createView is printed and swallowed, so loadDataFromNet still runs
        // afterwards.
        try {
            createView();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadDataFromNet();
    }

    /**
     * 初始化baseactivity的标题文字
     */
    private void initTitle() {
        // The title stub is inflated only if getTitleText() is non-empty at this point in
        // onCreate, so a subclass must call setTitleText before super.onCreate or override
        // getTitleText; otherwise no title bar exists and getMyTitleView returns null.
        if (!TextUtils.isEmpty(getTitleText())) {
            View titleLayout = vsMytitleView.inflate();
            myTitleView = titleLayout.findViewById(R.id.title);
            myTitleView.setVisibility(View.VISIBLE);
            myTitleView.getTv_title().setText(getTitleText());
            myTitleView.getTv_title().setVisibility(View.VISIBLE);
            // The right text comes from getTitleRightText, and its view is made visible whatever
            // that value is.
            myTitleView.getTv_right_title().setText(getTitleRightText());
            myTitleView.getTv_right_title().setVisibility(View.VISIBLE);
            myTitleView.getBack().setVisibility(View.VISIBLE);
            // Zero keeps the image the title layout already has; the default getTitleLeftImg
            // returns the back arrow.
            if (getTitleLeftImg() != 0) {
                myTitleView.getBack().setImageResource(getTitleLeftImg());
            }
            myTitleView.getBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftImgOnclick();
                }
            });
        }
    }

    public String getTitleText() {
        return titleText;
    }

    public String getTitleRightText() {
        return titleRightText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * 顶部标题的左边的返回图片按钮的点击事件
     */
    public void leftImgOnclick() {
        finish();
    }

    public int getTitleLeftImg() {
        return R.mipmap.back;//默认返回箭头，如果不同可重写该方法
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this class name, which is the TAG value.
        OkGo.getInstance().cancelTag(getClass().getName());
        // Dismisses any showing dialog so that none outlives the activity.
        stopProgressDialog();
        stopCallDialog();
    }

    /**
     * 设置布局
     *
     * @return layoutId
     */
    public abstract int getLayoutId();

    /**
     * 测量、初始化View
     */
    protected abstract void createView() throws IOException;

    /**
     * 从网路加载数据
     */
    protected void loadDataFromNet() {
    }

    /**
     * 打开一个Activity
     *
     * @param c
     */
    protected void openActivity(Class<? extends Activity> c) {
        // Starts the activity only when CommonUtils.isNotFastClick() returns true; otherwise the
        // call does nothing.
        if (CommonUtils.isNotFastClick())
            ActivityUtils.startActivity(c);
    }

    /**
     * 打开一个Activity
     */
    protected void openActivity(Intent intent) {
        if (CommonUtils.isNotFastClick())
            ActivityUtils.startActivity(intent);
    }

    /**
     * 打开一个Activity
     */
    protected void openActivity(Intent intent, int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode, under the
        // same click check.
        if (CommonUtils.isNotFastClick())
            ActivityUtils.startActivityForResult(this, intent, requestCode);
    }

    /**
     * Hides only the error and loading views that have been inflated, because the fields of stubs
     * never inflated are still null.
     */
    protected void showContentView() {
        if (isbindError) {
            errorView.setVisibility(View.GONE);
        }
        if (isbindLoading) {
            loadingView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public MyTitleView getMyTitleView() {
        return myTitleView;
    }

    public LinearLayout getHome() {
        return home;
    }

    protected void showLoadingView() {
        showLoadingView("正在加载...");
    }

    protected void showLoadingView(String content) {
        // A ViewStub can be inflated only once, so the flag makes the first call inflate it and
        // later calls reuse loadingView.
        if (!isbindLoading) {
            View loadingLayout = vsLodingView.inflate();
            loadingView = loadingLayout.findViewById(R.id.loadingView);
            isbindLoading = true;
        }
        if (isbindError) {
            errorView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The text is set on every call, so the no-argument form always shows the default loading
        // text.
        loadingView.setLoadingText(content);
    }

    protected void showErrorView(int code, String errorString) {
        // Inflated once, like the loading stub, and the retry listener is attached only here.
        if (!isbindError) {
            View errorLayout = vsErrorView.inflate();
            errorView = errorLayout.findViewById(R.id.error_view);
            errorImg = errorLayout.findViewById(R.id.error_img);
            errorText = errorLayout.findViewById(R.id.error_text);
            isbindError = true;
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view shows the content again and reruns loadDataFromNet.
                    showContentView();
                    loadDataFromNet();
                }
            });
        }

        // Only code 4042 picks errorhttpimg; 4040 and every other code, including 0, pick wushuju.
        // For example, showErrorView(500, msg) shows wushuju with msg.
        if (code == 4040) {
            errorImg.setImageResource(R.mipmap.wushuju);
        } else if (code == 4042) {
            errorImg.setImageResource(R.mipmap.errorhttpimg);
        } else {
            errorImg.setImageResource(R.mipmap.wushuju);
        }
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        if (isbindLoading)
            loadingView.setVisibility(View.GONE);
        errorText.setText(errorString);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration(); // 获得设置对象
            if (config != null) {
                // Any font scale other than 1, such as 1.3 from the system font size setting, is
                // reset to 1 and written back, so text keeps its designed size.
                if (config.fontScale != 1) { // 非默认值
                    config.fontScale = 1; // 设置正常字体大小的倍数
                    res.updateConfiguration(config, res.getDisplayMetrics()); // Apply the updated Configuration to Resources.
                }
            }
        }
        return res;
    }

    protected void showToast(String msg) {
        MyToast.show(mContext, msg);
    }


    /**
     * Holds the last progress dialog shown; it is null when none was shown or after
     * stopProgressDialog.
     */
    private BaseProgressDialog mProgressDialog = null;

    public void showProgressDialog(BaseProgressDialog.OnCancelListener onCancelListener, boolean isNoCancel, String content) {
        // If a dialog is already showing, the call returns at once and its listener, flag and
        // content are ignored, so dialogs don't stack.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        mProgressDialog = new BaseProgressDialog(this, content);

        if (onCancelListener != null) {
            mProgressDialog.setOnCancelListener(onCancelListener);
        }

        // isNoCancel is passed unchanged to setCancelable.
        mProgressDialog.setCancelable(isNoCancel);
        mProgressDialog.show();
    }

    /**
     * These convenience overloads pass a null listener, and the shortest one also passes an empty
     * content string.
     */
    public void showProgressDialog(boolean isNoCancel, String content) {
        showProgressDialog(null, isNoCancel, content);
    }

    public void showProgressDialog(boolean isNoCancel) {
        showProgressDialog(isNoCancel, "");
    }

    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.stop();
        }
        // The reference is cleared whether or not the dialog was showing, so the next show call
        // builds a new dialog.
        mProgressDialog = null;
    }


    private BaseCallDialog mCallDialog = null;

    /**
     * Follows the same single-instance rule as showProgressDialog but uses its own field, so a
     * progress dialog and a call dialog can both show at once.
     */
    public void showCallDialog(BaseCallDialog.OnCancelListener onCancelListener, boolean isNoCancel, String content) {
        if (mCallDialog != null && mCallDialog.isShowing()) {
            return;
        }

        mCallDialog = new BaseCallDialog(this, content);

        if (onCancelListener != null) {
            mCallDialog.setOnCancelListener(onCancelListener);
        }

        mCallDialog.setCancelable(isNoCancel);
        mCallDialog.show();
    }

    public void showCallDialog(boolean isNoCancel, String content) {
        showCallDialog(null, isNoCancel, content);
    }

    public void showCallDialog(boolean isNoCancel) {
        showCallDialog(isNoCancel, "");
    }

    public void stopCallDialog() {
        if (mCallDialog != null && mCallDialog.isShowing()) {
            mCallDialog.stop();
        }
        mCallDialog = null;
    }

}
