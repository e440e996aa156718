package com.zalrerix.zsj.yxs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private LinearLayout ll_form;
    private EditText et_phone;
    private EditText et_password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void createView() {
        // Logout deletes and destroys Hawk before it opens this screen.
        Hawk.init(this).build();
        ll_form = findViewById(R.id.ll_form);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void loadDataFromNet() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpUtils.getOssHttpMessage(this, getSharedPreferences(Constant.SETTINGS, MODE_PRIVATE).getString(Constant.OSS_URL, Constant.OSS) + version, Hawk.get(Constant.TOKEN), new RequestCallBack<String>() {
            @Override
            public void requestSuccess(String body) {
                JSONObject object = JSON.parseObject(body);
                List<String> https = object.getJSONArray(Constant.HTTPS).toJavaList(String.class);
                Hawk.put(Constant.HTTPS, https);
                Hawk.put(Constant.URL, https.get(0));
                Hawk.put(Constant.KEY, object.getString(Constant.KEY));
                Hawk.put(Constant.SAFE_STR, object.getString(Constant.SAFE_STR));
                Hawk.put(Constant.LOCATION, object.getString(Constant.LOCATION));
                Hawk.put(Constant.WEBSOCKETS, object.getString(Constant.WEBSOCKETS));
                Hawk.put(Constant.UPDATE, object.getString(Constant.UPDATE));
                ll_form.setVisibility(View.VISIBLE);
            }

            @Override
            public void requestError(String errorMsg, int code) {
                showToast(errorMsg);
                ll_form.setVisibility(View.VISIBLE);
            }
        });
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        showProgressDialog(false, "登录中...");
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        HttpUtils.postHttpMessage(this, Hawk.get(Constant.URL) + "user/login", Hawk.get(Constant.TOKEN), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                stopProgressDialog();
                if (bean.getCode() == 200) {
                    Hawk.put(Constant.TOKEN, bean.getData().getAccess_token());
                    Hawk.put(Constant.ID, bean.getData().getId());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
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
}
