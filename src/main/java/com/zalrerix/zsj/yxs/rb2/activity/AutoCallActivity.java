/*
 * Runs a timed calling loop over a page of customer records passed in through the intent. When a
 * countdown of time seconds ends, position moves to the next record and, after the stored
 * deploy_time wait, cancelCall sends an unbind request and then a bind request for that number.
 * The bind reply either dials the number it returns with ACTION_CALL or shows a notice. Returning
 * from the dialer runs onResume, which shows the current number and starts a fresh countdown when
 * mTimer was set to null; in mode 3, onActivityResult also reports the newest call log entry. When
 * the page runs out, initDta fetches the next page of 50 and starts again at position 0.
 */
package com.zalrerix.zsj.yxs.rb2.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb2.bean.HlxsListBean;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.zalrerix.zsj.yxs.widget.BaseProgressDialog;
import com.orhanobut.hawk.Hawk;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.util.HashMap;
import java.util.Map;

public class AutoCallActivity extends AppCompatActivity {
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_tzbd)
    TextView tv_tzbd;
    @BindView(R.id.tv_js)
    TextView tv_js;
    @BindView(R.id.ll_jwx)
    LinearLayout ll_jwx;
    @BindView(R.id.ll_fdx)
    LinearLayout ll_fdx;
    @BindView(R.id.ll_jlxj)
    LinearLayout ll_jlxj;
    @BindView(R.id.ll_cb)
    LinearLayout ll_cb;
    /**
     * Null between a finished or skipped countdown and the next startTimmer; onResume uses this to
     * choose between resuming a paused timer and starting a new one.
     */
    private CountDownTimerSupport mTimer;
    /**
     * Countdown length in seconds from the intent extra, 0 when absent.
     */
    private int time;
    /**
     * Index into bean's data of the record being worked on; reset to 0 when initDta puts a new
     * page into bean.
     */
    private int position;
    /**
     * Page number of the records held in bean; raised before a fetch and stepped back when the
     * fetch brings nothing.
     */
    private int page;
    /**
     * Record list from the intent. initDta clears and refills its data list in place, so the same
     * object goes on to the detail screen.
     */
    private HlxsListBean bean;
    /**
     * Mode from the last successful bind reply; onActivityResult acts only when it is 3 and then
     * resets it to 0.
     */
    private int mode = 0;
    private int count = 0;
    /**
     * The single progress dialog this screen shows at a time; see showProgressDialog.
     */
    private BaseProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_call);
        // Binding must follow setContentView so the bound ids exist in the layout.
        ButterKnife.bind(this);
        // page defaults to 1 and position to 0; onResume reads bean.getData().get(position) with
        // no checks, so the intent must carry bean with a record at position.
        time = getIntent().getIntExtra("time", 0);
        page = getIntent().getIntExtra("page", 1);
        position = getIntent().getIntExtra("position", 0);
        bean = (HlxsListBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a started timer is paused, which keeps its remaining time so onResume can resume
        // where it stopped.
        if (mTimer != null && mTimer.isStart()) {
            mTimer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null timer means the last countdown was finished or skipped, so a new full countdown
        // starts; this is also how the first countdown starts.
        if (mTimer != null) {
            mTimer.resume();
        } else {
            startTimmer();
        }
        // Runs on every resume, which is how a position moved by onFinish, tv_js or initDta
        // reaches the screen once the call activity returns.
        tv_phone.setText(bean.getData().get(position).getTelphone());
        count = 0;
    }

    private void startTimmer() {
        // time is in seconds, so for example time 30 gives a 30000 ms countdown that ticks every
        // 1000 ms.
        mTimer = new CountDownTimerSupport(time * 1000, 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left; for example 12400 ms shows 12s.
                tv_js.setText("(" + millisUntilFinished / 1000 + "s)拨打下一通");
            }

            @Override
            public void onFinish() {
                // Stopping and nulling before the advance makes the next onResume start a fresh
                // countdown instead of resuming this one.
                mTimer.stop();
                mTimer = null;
                // Advances only while a later record exists on this page; with 50 records,
                // position 49 is the last, so it takes the next-page branch.
                if (position < bean.getData().size() - 1) {
                    position++;
                    showProgressDialog(false, "请稍侯");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // deploy_time is a stored setting in seconds, 0 when unset. The wait
                            // runs on this worker thread and the request is then sent from the UI
                            // thread.
                            int delayTime = Hawk.get("deploy_time", 0) * 1000;
                            try {
                                sleep(delayTime);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // position is read when this Runnable runs, after the
                                        // wait, not when the thread was started.
                                        cancelCall(bean.getData().get(position).getTelphone());
                                    }
                                });
                            } catch (InterruptedException e) {
                                // When interrupted, only the stack trace is printed and no request
                                // is sent.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // If the page is empty or the request fails, initDta steps page back.
                    page++;
                    initDta();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        mTimer.start();
    }

    /**
     * Loads the next page of customers into bean. If the page is empty, nothing is dialed and
     * page is stepped back, so the next try asks for the same page again.
     */
    private void initDta() {
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(AutoCallActivity.this,
                Hawk.get("url") + "admin/customer/list" + "?page=" + page + "&pagesize=50" + "&type=1",
                Hawk.get("access_token"),
                HlxsListBean.class,
                new RequestCallBack<HlxsListBean>() {
                    @Override
                    public void requestSuccess(HlxsListBean pageBean) {
                        // The dialog is closed first on every reply, before the code is checked.
                        stopProgressDialog();
                        // Only code 200 counts as success; any other code steps page back and
                        // shows the server's message.
                        if (pageBean.getCode() == 200) {
                            Log.e("TAG", "requestSuccess: " + pageBean.getData().size());
                            if (pageBean.getData().size() == 0) {
                                page--;
                                Toast.makeText(AutoCallActivity.this, "已是最后一条", Toast.LENGTH_SHORT).show();
                            } else {
                                // Replaces the list contents rather than the object, so bean keeps
                                // its identity. tv_phone keeps showing the old number until the
                                // next onResume.
                                bean.getData().clear();
                                bean.getData().addAll(pageBean.getData());
                                position = 0;
                                // The same delayed request path as onFinish, here aimed at the
                                // first record of the new page.
                                showProgressDialog(false, "请稍侯");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        int delayTime = Hawk.get("deploy_time", 0) * 1000;
                                        try {
                                            sleep(delayTime);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cancelCall(bean.getData().get(position).getTelphone());
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        } else {
                            page--;
                            Toast.makeText(AutoCallActivity.this, pageBean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void requestError(String error, int statusCode) {
                        stopProgressDialog();
                        // A failed request is handled like the end of the list: page is stepped
                        // back and the same end-of-list toast as an empty page is shown.
                        page--;
                        Toast.makeText(AutoCallActivity.this, "已是最后一条", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Each of the six clickable views forwards its click here, and the view id picks the action.
     */
    @OnClick({R.id.ll_cb, R.id.ll_jlxj, R.id.ll_fdx, R.id.tv_tzbd, R.id.tv_js, R.id.ll_jwx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cb:
                // Redials the number shown on screen rather than bean's record, after the same
                // deploy_time wait as the automatic path.
                showProgressDialog(false, "请稍侯");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        int delayTime = Hawk.get("deploy_time", 0) * 1000;
                        try {
                            sleep(delayTime);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cancelCall(tv_phone.getText().toString());
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;
            case R.id.ll_jwx:
                goToWechat();
                break;
            case R.id.ll_fdx:
                // Opens an SMS composer addressed to the shown number with an empty body.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("smsto:" + tv_phone.getText().toString()));
                smsIntent.putExtra("sms_body", "");
                startActivity(smsIntent);
                break;
            case R.id.ll_jlxj:
                // Passes the current list, position and page to the detail screen. Request code
                // 222 has no case in onActivityResult, so nothing from that result is used.
                Intent intent = new Intent(this, KehuDetailActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("from", 1);
                intent.putExtra("position", position);
                intent.putExtra("page", page);
                intent.putExtra("search", "0");
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_tzbd:
                // Because dispatchKeyEvent swallows the back key, this is the way to leave the
                // screen.
                finish();
                break;
            case R.id.tv_js:
                // Manual skip. The running countdown is discarded, then the same advance-or-fetch
                // steps as onFinish follow.
                if (mTimer != null) {
                    mTimer.stop();
                    mTimer = null;
                }
                if (position < bean.getData().size() - 1) {
                    position++;
                    showProgressDialog(false, "请稍侯");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            int delayTime = Hawk.get("deploy_time", 0) * 1000;
                            try {
                                sleep(delayTime);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelCall(bean.getData().get(position).getTelphone());
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    page++;
                    initDta();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onFinish cannot start calls after the screen is destroyed.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * Sends an unbind request with an empty body and ignores its reply, then calls getmode for
     * phone right away. The bind request does not wait for the unbind reply, so this code does not
     * fix their order at the server.
     */
    private void cancelCall(String phone) {
        Map<String, String> map = new HashMap<>();
        HttpUtils.postHttpMessage(
                AutoCallActivity.this,
                Hawk.get("url") + "call/unbind",
                Hawk.get("access_token"),
                map,
                GetModeBean.class,
                new RequestCallBack<GetModeBean>() {
                    @Override
                    public void requestSuccess(GetModeBean json) {
                        json.getCode();
                    }

                    @Override
                    public void requestError(String error, int statusCode) {
                    }
                }
        );
        getmode(phone);
    }

    /**
     * Asks the server to bind phone with type 1. On code 200, mode 0 or 3 dials the returned
     * number and any other mode only asks the user to wait. A non-200 code or a network error
     * opens showNotice.
     */
    private void getmode(String phone) {
        // When a delay path already opened a dialog, this call returns early and the earlier hint
        // stays.
        showProgressDialog(false, "请稍侯...");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpUtils.postHttpMessage(
                AutoCallActivity.this,
                Hawk.get("url") + "call/voice-bind/" + phone,
                Hawk.get("access_token"),
                map,
                GetModeBean.class,
                new RequestCallBack<GetModeBean>() {
                    @Override
                    public void requestSuccess(final GetModeBean json) {
                        if (200 == json.getCode()) {
                            stopProgressDialog();
                            // Kept for onActivityResult, which reports the finished call only when
                            // this is 3.
                            mode = json.getData().getMode();
                            if (json.getData().getMode() == 0 || json.getData().getMode() == 3) {
                                // Dials the number the server returns in bind, not phone itself.
                                call(json.getData().getBind());
                            } else {//回拨模式
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AutoCallActivity.this, "请等待回拨", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            count = 0;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopProgressDialog();
                                    showNotice(json.getErrorMsg());
                                }
                            });
                        }
                    }

                    @Override
                    public void requestError(String error, int statusCode) {
                        count = 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopProgressDialog();
                                showNotice("请求超时，请重试");
                            }
                        });
                    }
                }
        );
    }

    /**
     * Shows msg in a dialog that only its two buttons can close. Retry runs cancelCall again for
     * the shown number; cancel starts a new countdown.
     */
    public void showNotice(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TipDialog);
        View view = View.inflate(this, R.layout.dialog_notice, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(msg);
        TextView tv_retry = view.findViewById(R.id.tv_retry);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Set after show() because AlertDialog installs its own layout when it is first shown,
        // which would replace a view set earlier.
        alertDialog.setContentView(view);

        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cancelCall(tv_phone.getText().toString());
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // On the paths that reach this notice after an advance, mTimer was set to null, so
                // this begins a full new countdown.
                startTimmer();
            }
        });
    }

    /**
     * ACTION_CALL dials straight away and needs the CALL_PHONE permission. Request code 111 routes
     * the return to onActivityResult.
     */
    private void call(String phone) {
        Uri data = Uri.parse("tel:" + phone);
        startActivityForResult(new Intent(Intent.ACTION_CALL, data), 111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("hdc", "onActivityResult: requestCode=" + requestCode);
        switch (requestCode) {
            case 111:
                // Only mode 3 reports the finished call. mode is reset first so a later return
                // does not report again. The 500 ms wait gives the system call log time to hold
                // the call before the newest entry is read, off the UI thread, inside the try.
                if (mode == 3) {
                    mode = 0;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(500);
                                // The map must hold number as a String and duration as an Integer.
                                // A missing or differently typed value throws here and lands in
                                // the catch below, which shows a failure toast.
                                Map<String, Object> lastCall = ContactsUtil.getCall(AutoCallActivity.this);
                                String called = (String) lastCall.get("number");
                                int duration = (int) lastCall.get("duration");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null or empty number means there is no usable log
                                        // entry, so nothing is reported.
                                        if (called != null && !called.equals("")) {
                                            updateCall(duration, called);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AutoCallActivity.this, "查询通话记录失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }.start();
                }
                break;
        }
    }

    /**
     * Posts duration as a decimal string along with the called number. A non-200 reply shows the
     * server's message, while a network error only closes the dialog.
     */
    private void updateCall(int duration, String called) {
        showProgressDialog(false, "请稍侯...");
        Map<String, String> map = new HashMap<>();
        map.put("duration", duration + "");
        map.put("called", called);
        HttpUtils.postHttpMessage(
                AutoCallActivity.this,
                Hawk.get("url") + "call/bill",
                Hawk.get("access_token"),
                map,
                LoginBean.class,
                new RequestCallBack<LoginBean>() {
                    @Override
                    public void requestSuccess(LoginBean json) {
                        stopProgressDialog();
                        if (200 != json.getCode()) {
                            Toast.makeText(AutoCallActivity.this, json.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void requestError(String error, int statusCode) {
                        stopProgressDialog();
                    }
                }
        );
    }

    /**
     * 打开微信
     */
    private void goToWechat() {
        try {
            // The number is copied before the launch, so it stays on the clipboard even when the
            // app is missing.
            copyContentToClipboard(tv_phone.getText().toString(), this);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component with the launcher category opens that package's entry screen
            // in a new task; if it is not installed, the catch shows a toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    //复制内容到剪贴板
    public void copyContentToClipboard(String content, Context context) {
        // The clipboard service is taken from context, while the toast uses this activity.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(this, "已将手机号复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, down and up, so back never closes this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * While a dialog is showing, further calls return without changing it, so its hint text stays.
     * For example, the skip path's hint remains when getmode asks for its own.
     */
    public void showProgressDialog(BaseProgressDialog.OnCancelListener listener, boolean cancelable, String hintText) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new BaseProgressDialog(AutoCallActivity.this, hintText);
        if (listener != null)
            mProgressDialog.setOnCancelListener(listener);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void showProgressDialog(boolean cancelable, String hintText) {
        showProgressDialog(null, cancelable, hintText);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, "");
    }

    /**
     * Always clears the field, even when nothing is showing, so the next showProgressDialog builds
     * a new dialog.
     */
    public void stopProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.stop();
        mProgressDialog = null;
    }
}
