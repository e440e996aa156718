/*
 * Screen for changing the account password. Clicks on the back row and the save button both go
 * through onViewClicked, which first hides the soft keyboard. Save checks the three fields in
 * order, stops at the first failure with a toast, and calls putData only if all checks pass.
 * putData sends a PUT to the same admin/users path that BjzlActivity uses. A 200 code sets
 * RESULT_OK and finishes the screen; any other code, or a failed request, shows a toast.
 */
package com.zalrerix.zsj.yxs.rb4.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

public class XgmmActivity extends BaseActivity {
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_old)
    EditText et_old;
    @BindView(R.id.et_new)
    EditText et_new;
    @BindView(R.id.et_confirm)
    EditText et_confirm;
    private InputMethodManager manager;


    @Override
    protected void createView() {
        manager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @OnClick({R.id.rl_back, R.id.bt_save})
    public void onViewClicked(View view) {
        // Keyboard hiding runs only when the service was found and some view holds focus.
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
                // The checks run in order and only the first failure is reported: with old filled
                // and both new and confirm empty, the user sees only the new-password prompt. The
                // checks test for the empty string only, so a field holding spaces passes.
                if (et_old.getText().toString().equals("")) {
                    showToast("请输入旧密码");
                    return;
                }
                if (et_new.getText().toString().equals("")) {
                    showToast("请输入新密码");
                    return;
                }
                if (et_confirm.getText().toString().equals("")) {
                    showToast("请再次输入密码");
                    return;
                }
                // This comparison runs only once all three fields are non-empty; for example, new
                // abc with confirm abd stops here with the mismatch toast.
                if (!et_confirm.getText().toString().equals(et_new.getText().toString())) {
                    showToast("再次输入密码不一致");
                    return;
                }
                putData();
                break;
        }
    }


    private void putData() {
        showProgressDialog(false, "请稍侯...");
        Map<String, String> params = new HashMap<>();
        params.put("phone", "");
        // The password value is read from the confirm field, which matches the new field because
        // onViewClicked already checked that.
        params.put("password", et_confirm.getText().toString());
        params.put("old_password", et_old.getText().toString());
        // A null stored id becomes the text null, because it is joined to an empty string.
        params.put("id", (Hawk.get("id")) + "");

        HttpUtils.putHttpMessage(XgmmActivity.this, Hawk.get("url") + "admin/users/" + Hawk.get("id"), Hawk.get("access_token"), params, LoginBean.class,
                new RequestCallBack<LoginBean>() {
                    @Override
                    public void requestSuccess(LoginBean bean) {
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
                        // Both callbacks close the progress dialog before showing anything, so the
                        // dialog never outlives the request.
                        stopProgressDialog();
                        showToast(errorMsg);

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xgmm;
    }

}
