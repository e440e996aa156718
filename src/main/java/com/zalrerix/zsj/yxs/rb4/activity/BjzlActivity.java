/*
 * Screen where the user edits the display name on their account. createView fills two text views
 * from values held in Hawk storage. Clicks on the back row and the save button both go through
 * onViewClicked, and save calls putData, which sends a PUT to the users endpoint built from the
 * stored base url and id. A reply code of 200 sets RESULT_OK and closes the screen; any other
 * code, or a failed request, only shows a toast.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

public class BjzlActivity extends BaseActivity {
    @BindView(R.id.tv_sj)
    TextView tv_sj;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_nc)
    EditText et_nc;
    @BindView(R.id.tv_sjh)
    TextView tv_sjh;
    /**
     * Looked up in createView and used only to hide the soft keyboard; onViewClicked checks it for
     * null before use.
     */
    private InputMethodManager manager;


    @Override
    protected void createView() {
        manager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        tv_sj.setText(Hawk.get("p_name"));
        tv_sjh.setText(Hawk.get("phone"));
    }

    @OnClick({R.id.rl_back, R.id.bt_save})
    public void onViewClicked(View view) {
        // Hides the keyboard before either click is handled, but only when a view has focus,
        // because getCurrentFocus can return null.
        if (manager != null) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_save:
                putData();
                break;
        }
    }

    private void putData() {
        showProgressDialog(false, "请稍侯...");
        // Only name carries user input; phone and password go as empty strings. The id is joined
        // to an empty string, so a null stored id is sent as the text null.
        Map<String, String> params = new HashMap<>();
        params.put("phone", "");
        params.put("name", et_nc.getText().toString());
        params.put("password", "");
        params.put("id", (Hawk.get("id")) + "");

        // The path is the stored base url followed by admin/users/ and the id, so an id of 7 ends
        // the URL with admin/users/7.
        HttpUtils.putHttpMessage(BjzlActivity.this, Hawk.get("url") + "admin/users/" + Hawk.get("id"), Hawk.get("access_token"), params, LoginBean.class,
                new RequestCallBack<LoginBean>() {
                    @Override
                    public void requestSuccess(LoginBean bean) {
                        // Both callbacks close the progress dialog first, so it comes down whether
                        // the server accepts the change or the request fails.
                        stopProgressDialog();
                        if (200 == bean.getCode()) {
                            showToast("修改成功");
                            setResult(RESULT_OK);
                            finish();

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_bjzl;
    }

}
