/*
 * Drives the account screen. On load it fills the version label from the package manager, and
 * loadDataFromNet fetches the current user's record, fills the name, ID and expiry labels, caches
 * several profile values in Hawk and sets both the local unread badge and the host activity's dot.
 * A single click handler opens a logout confirmation popup, runs an update check, fetches a URL
 * before opening one screen, or starts the other screens. Two of those screens are started for a
 * result, and onActivityResult uses their request codes to decide when the profile is fetched
 * again.
 */
package com.zalrerix.zsj.yxs.rb4.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrerix.zsj.yxs.CallService;
import com.zalrerix.zsj.yxs.Constant;
import com.zalrerix.zsj.yxs.LoginActivity;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.MyApplication;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.WebViewActivity;
import com.zalrerix.zsj.yxs.base.BaseFragment;
import com.zalrerix.zsj.yxs.rb1.bean.SelfBean;
import com.zalrerix.zsj.yxs.rb1.bean.UrlBean;
import com.zalrerix.zsj.yxs.rb4.activity.BjzlActivity;
import com.zalrerix.zsj.yxs.rb4.activity.TzggActivity;
import com.zalrerix.zsj.yxs.rb4.activity.XgmmActivity;
import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;
import com.zalrerix.zsj.yxs.utils.UpdateUtils;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import java.io.IOException;

public class Rb4Fragment extends BaseFragment {
    @BindView(R.id.rl_logout)
    RelativeLayout rl_logout;
    @BindView(R.id.rl_jcgx)
    RelativeLayout rl_jcgx;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.rl_xgmm)
    RelativeLayout rl_xgmm;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.rl_dot)
    RelativeLayout rl_dot;
    @BindView(R.id.tv_dot)
    TextView tv_dot;
    @BindView(R.id.tv_dqsj)
    TextView tv_dqsj;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Recreated on every logout click; the popup's button listeners read this field, so they
     * always act on the most recently built popup.
     */
    private EasyPopup mPop;
    /**
     * Set in initView by casting the host activity; every successful profile response calls setDot
     * on it.
     */
    private MainActivity mActivity;

    @Override
    protected void initView(View rootView) {
        // Precondition: the fragment must be hosted by MainActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (MainActivity) getActivity();
        try {
            // Flag 0 asks for no extra package data; only versionName is read, so version 1.2
            // shows as "当前版本：V1.2".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            tv_version.setText("当前版本：V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the label keeps whatever text the layout
            // gave it.
            e.printStackTrace();
        }
        // Both pull gestures are switched off, so while refresh stays disabled the user cannot
        // trigger the listener below by pulling; finishRefresh in the callbacks ends a refresh if
        // one was running.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDataFromNet();
            }
        });
    }

    @Override
    public void loadDataFromNet() {
        // The URL is the base stored in Hawk under "url" plus the endpoint path, and the token
        // stored under "access_token" is sent with the request; logout's deleteAll erases both.
        HttpUtils.getHttpMessage(getActivity(), Hawk.get("url") + "admin/users/self", Hawk.get("access_token"), SelfBean.class, new RequestCallBack<SelfBean>() {
            @Override
            public void requestSuccess(SelfBean bean) {
                // Called first on every success, so a running refresh indicator stops even when
                // the server reports an error code.
                refreshLayout.finishRefresh();
                if (bean.getCode() == 200) {
                    tv_id.setText("ID：" + bean.getData().getPhone());
                    tv_name.setText(bean.getData().getName());
                    // Assumes that data and its nested package object are present whenever the
                    // code is 200; a missing one throws here.
                    tv_dqsj.setText(bean.getData().getPackageX().getExpire_date());
                    // Cached in Hawk and overwritten on every successful fetch; logout's deleteAll
                    // removes them.
                    Hawk.put("id", bean.getData().getId());
                    Hawk.put("p_name", bean.getData().getP_name());
                    Hawk.put("phone", bean.getData().getPhone());
                    Hawk.put("auto_call", bean.getData().getAuto_call());
                    Hawk.put("deploy_time", bean.getData().getDeploy_time());
                    // Badge rule: 0 hides it, 1 to 99 shows the number as is, and anything above
                    // 99 is capped, so 7 shows "7" and 150 shows "99+".
                    if (bean.getData().getNews() == 0) {
                        rl_dot.setVisibility(View.GONE);
                    } else {
                        rl_dot.setVisibility(View.VISIBLE);
                        if (bean.getData().getNews() > 99) {
                            tv_dot.setText("99+");
                        } else {
                            tv_dot.setText(bean.getData().getNews() + "");
                        }
                    }
                    // The host activity's dot follows the same count and is true only for a
                    // positive count.
                    if (bean.getData().getNews() > 0) {
                        mActivity.setDot(true);
                    } else {
                        mActivity.setDot(false);
                    }
                } else {
                    // On a non-200 code nothing on screen or in Hawk changes; only the server
                    // message is shown.
                    showToast(bean.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMessage, int errorCode) {
                // On failure the refresh also stops, and the values already on screen stay as they
                // were.
                refreshLayout.finishRefresh();
                showToast(errorMessage);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_rb4;
    }


    /**
     * One handler serves all ten clickable ids; each case must match an id listed here, and the
     * generated binder forwards every click to this method.
     */
    @OnClick({R.id.rl_logout, R.id.ll_name, R.id.tx,R.id.rl_yhxy,R.id.rl_yszc, R.id.rl_jcgx, R.id.rl_xgmm, R.id.rl_right, R.id.rl_tzgg,R.id.rl_zdfy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_logout:
                // A new popup is built and shown on each click; the dim value 0.5 darkens the
                // background behind it while it is open.
                mPop = EasyPopup.create()
                        .setContentView(getActivity(), R.layout.pop_logout)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.5f)
                        .setOnViewListener(new EasyPopup.OnViewListener() {
                            @Override
                            public void initViews(View view, EasyPopup basePopup) {
                                TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                                TextView tv_ok = view.findViewById(R.id.tv_ok);
                                tv_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the popup and changes no state.
                                        mPop.dismiss();
                                    }
                                });
                                tv_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Logout order: stop the call service, close the popup,
                                        // delete every Hawk entry (token, base url, cached
                                        // profile) and tear Hawk down, then open the login screen
                                        // and finish every tracked activity; after destroy, Hawk
                                        // has to be initialised again before its next use.
                                        getActivity().stopService(new Intent(getActivity(), CallService.class));
                                        mPop.dismiss();
                                        Hawk.deleteAll();
                                        Hawk.destroy();
                                        openActivity(LoginActivity.class);
                                        MyApplication.finishAllActivity();
                                    }
                                });
                            }
                        })
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .apply();
                // Anchored to the root layout with no offset.
                mPop.showAtAnchorView(root, 0, 0);
                break;
            case R.id.rl_jcgx:
                try {
                    // An IOException from the update check is only logged, and the user gets no
                    // message.
                    UpdateUtils.update(getActivity(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_xgmm:
                startActivity(new Intent(getActivity(), XgmmActivity.class));
                break;
            case R.id.ll_name:
            // All three ids open the profile editor with request code 123, and onActivityResult
            // reloads the profile only when that screen returns RESULT_OK.
            case R.id.tx:
            case R.id.rl_right:
                startActivityForResult(new Intent(getActivity(), BjzlActivity.class), 123);
                break;
            case R.id.rl_tzgg:
                // Request code 456 reloads the profile on return whatever result code comes back,
                // including a cancel.
                startActivityForResult(new Intent(getActivity(), TzggActivity.class), 456);
                break;
            case R.id.rl_zdfy:
                // The blocking dialog is shown before the request and closed in both callbacks, so
                // each path must keep its stopProgressDialog call.
                showProgressDialog(false, "加载中");
                // The URL comes from the settings preferences under Constant.SAFE_JSON_URL, with
                // the literal default used when the key is absent; only on code 200 is the
                // returned data string passed to ZdfyActivity as the "url" extra.
                HttpUtils.getHttpMessage(getActivity(), getActivity().getSharedPreferences(Constant.SETTINGS, Context.MODE_PRIVATE).getString(Constant.SAFE_JSON_URL, "https://config-bucket.example/safe.json"), Hawk.get("access_token"), UrlBean.class, new RequestCallBack<UrlBean>() {
                    @Override
                    public void requestSuccess(UrlBean bean) {
                        stopProgressDialog();
                        if (bean.getCode() == 200) {
                            startActivity(new Intent(getActivity(), ZdfyActivity.class).putExtra("url", bean.getData()));
                        } else {
                            showToast(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void requestError(String errorMessage, int errorCode) {
                        stopProgressDialog();
                        showToast(errorMessage);
                    }
                });
                break;
            case R.id.rl_yhxy:
                // Both documents are local asset pages; WebViewActivity receives the title and the
                // file URL as extras.
                Intent agreementIntent = new Intent(getContext(), WebViewActivity.class);
                agreementIntent.putExtra("title", "用户协议");
                agreementIntent.putExtra("url", "file:///android_asset/yonghuxieyi.html");
                startActivity(agreementIntent);
                break;
            case R.id.rl_yszc:
                Intent privacyIntent = new Intent(getActivity(), WebViewActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("url", "file:///android_asset/yinsizhengce.html");
                startActivity(privacyIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base class still sees every result; then 123 reloads only on
        // RESULT_OK, 456 always reloads, and any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                loadDataFromNet();
            }
        } else if (requestCode == 456) {
            loadDataFromNet();
        }
    }

}
