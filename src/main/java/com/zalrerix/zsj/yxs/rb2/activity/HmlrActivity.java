/*
 * Turns the edited text into one dot-joined string and posts it with the pool type, closing the
 * screen only when the reply code is 200. createView fills the box from the intent and wires the
 * buttons; commit does the validation, the request and the reply handling.
 */
package com.zalrerix.zsj.yxs.rb2.activity;

import android.widget.EditText;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

/**
 * Number entry: one number a line, prefilled from "numbers" (joined with "." as import_txt takes
 * them, or one a line), imported into the pool "type"; RESULT_OK makes Rb2Fragment refresh.
 */
public class HmlrActivity extends BaseActivity {
    private EditText etNumbers;

    @Override
    protected void createView() {
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        etNumbers = findViewById(R.id.et_numbers);
        // The numbers extra is dereferenced directly, so callers must pass it. String.replace is
        // literal, so 138.139. becomes one number a line.
        etNumbers.setText(getIntent().getStringExtra("numbers").replace(".", "\n"));
        findViewById(R.id.bt_submit).setOnClickListener(v -> commit());
    }

    private void commit() {
        String phones = "";
        for (String line : etNumbers.getText().toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                phones = phones + line.trim() + ".";
            }
        }
        // Input of only whitespace sends no request.
        if (phones.isEmpty()) {
            showToast("请输入号码");
            return;
        }
        showProgressDialog(false, "请稍侯...");
        Map<String, String> params = new HashMap<>();
        params.put("phones", phones);
        // Falls back to 1 when the intent has no type.
        params.put("type", getIntent().getIntExtra("type", 1) + "");
        params.put("from", "");
        HttpUtils.postHttpMessage(this, Hawk.get("url") + "admin/customer/import_txt",
                Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
                    @Override
                    public void requestSuccess(LoginBean bean) {
                        stopProgressDialog();
                        showToast(bean.getErrorMsg());
                        // Any other code keeps the screen open, with the text still in place after
                        // the message shows.
                        if (200 == bean.getCode()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void requestError(String msg, int errorType) {
                        stopProgressDialog();
                        showToast(msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hmlr;
    }
}
