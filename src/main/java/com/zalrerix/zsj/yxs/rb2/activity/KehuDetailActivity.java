/*
 * Shows one customer from a list passed in the intent extras and lets the user step through the
 * list, dial the customer, play back a stored call recording and save the customer's details and
 * remarks. Navigation moves dataPosition through bean's data list. setData repaints every field
 * from the entry at that index, and initRecord loads that entry's recording into the shared
 * MediaPlayer while a MuiscThread poller feeds playback positions to handler. Past the last entry,
 * initDta fetches the next server page and appends customers who have not been called. Dialing
 * runs as a chain: goToCall waits a configured delay, cancelCall unbinds and getmode binds a relay
 * number, call dials it under request code 111, and onActivityResult passes control to handleCall,
 * which may report the call log entry through updateCall.
 */
package com.zalrerix.zsj.yxs.rb2.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.TelListenerService;
import com.zalrerix.zsj.yxs.base.BaseActivity;
import com.zalrerix.zsj.yxs.rb1.activity.XjListActivity;
import com.zalrerix.zsj.yxs.rb1.activity.XjmbActivity;
import com.zalrerix.zsj.yxs.rb1.bean.CustomerInfoBean;
import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb2.bean.HlxsListBean;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.zalrerix.zsj.yxs.widget.TriangleDrawable;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.AndPermission;
import com.zyyoona7.popup.EasyPopup;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The screen's state is the list in bean plus the index dataPosition. Every handler reads the
 * current customer as bean.getData().get(dataPosition), so dataPosition must stay within 0 to size
 * minus 1.
 */
public class KehuDetailActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_yxbq)
    ImageView ivYxbq;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_dhxj)
    ImageView ivDhxj;
    @BindView(R.id.rl_male)
    RelativeLayout rlMale;
    @BindView(R.id.rl_sx)
    RelativeLayout rlSx;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Editable name field bound to tv_name. saveData sends its text, not the entry's stored name.
     */
    @BindView(R.id.tv_name)
    EditText ivName;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.iv_male)
    ImageView ivMale;
    @BindView(R.id.et_dhxj)
    EditText etDhxj;
    /**
     * Holds the level label. getlevel reads its first character back into a level number, so a
     * level is sent only when the text starts with one of A to F or S.
     */
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.bt_save)
    Button btSave;

    @BindView(R.id.music_time)
    TextView timeTV;
    @BindView(R.id.music_firsttime)
    TextView currentime;
    @BindView(R.id.music_pressbtn)
    ImageView pressBtn;
    /**
     * onPrepared sets the range to the recording's duration in milliseconds, so progress values
     * are player positions that seekTo can take directly.
     */
    @BindView(R.id.playSeekBar)
    SeekBar seekBar;

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.tv_kstx)
    TextView tvKstx;

    @BindView(R.id.iv_close)
    ImageView   ivClose;
    @BindView(R.id.rl_choose)
    RelativeLayout    rlChoose;

    @BindView(R.id.tv_bdcs)
    TextView    tv_bdcs;

    @BindView(R.id.ll_status_ybd)
    LinearLayout    ll_status_ybd;
    @BindView(R.id.ll_status_wbd)
    LinearLayout    ll_status_wbd;

    /**
     * One player is reused for every entry's recording. It is created in createView, reset in
     * initRecord, and released and nulled in onDestroy; that null is what stops MuiscThread.
     */
    private MediaPlayer mediaPlayer;
    private boolean isStop;

    /**
     * Holds whichever popup was built last. The click listeners inside each popup dismiss through
     * this field, so building a new popup retargets it.
     */
    EasyPopup mPop;

    int dataPosition;
    /**
     * The server page the current list ended on. It is incremented before initDta and stepped back
     * when that fetch yields nothing.
     */
    private int    page;
    /**
     * List type from the "from" extra, sent as the type query parameter so appended pages come
     * from the same list.
     */
    private int type;
    HlxsListBean bean;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled there. MuiscThread sends the player position in milliseconds as
     * msg.what: for example, 75000 sets the seek bar to 75000 and the current time label to 01:15.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            seekBar.setProgress(msg.what);
            currentime.setText(formatime(msg.what));
        }
    };
    /**
     * The current progress poller. Each initRecord replaces it, so callers interrupt the old one
     * first.
     */
    private Thread thread;
    /**
     * Taken from the "search" extra. The value "1" stops tv_next from loading further pages.
     */
    private String     search="0";

    private int   count   = 0;
    /**
     * Mode returned by the last bind. It is passed to TelListenerService and checked by
     * handleCall, which resets it to 0 after use.
     */
    private int   mode = 0;
    private int   call_num =0;
    /**
     * A single handler for all bound clicks, dispatched by view id.
     */
    @OnClick({R.id.tv_pre, R.id.tv_kstx, R.id.iv_close, R.id.rl_male, R.id.tv_next, R.id.rl_back, R.id.iv_dhxj, R.id.rl_sx, R.id.music_pressbtn, R.id.iv_phone, R.id.bt_save, R.id.rl_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_kstx:
                // onActivityResult matches request code 666 and copies the returned "text" extra
                // into the remark field.
                startActivityForResult(new Intent(KehuDetailActivity.this, XjmbActivity.class), 666);
                break;
            case R.id.iv_close:
                rlChoose.setVisibility(View.GONE);
                break;

            case R.id.tv_pre:
                // Steps back one entry. Interrupting the poller before initRecord starts a new one
                // keeps a single thread reading the player; for an entry with no recording, no new
                // poller is started.
                if (dataPosition >= 1) {
                    dataPosition = dataPosition - 1;
                    setData();
                    if (thread != null) {
                        thread.interrupt();
                    }
                    if (bean.getData().get(dataPosition).getDuration() > 0) {
                        initRecord();
                    }
                } else {
                    showToast("已是第一条");
                }

                break;
            case R.id.tv_next:
                // Inside the loaded list this steps forward like tv_pre. At the last index it asks
                // for the next server page, unless the list came from a search. Example: at index
                // 49 of 50 entries on page 1, page becomes 2 and initDta appends what that page
                // adds.
                if (dataPosition < bean.getData().size() - 1) {
                    dataPosition = dataPosition + 1;
                    setData();
                    if (thread != null) {
                        thread.interrupt();
                    }
                    if (bean.getData().get(dataPosition).getDuration() > 0) {
                        initRecord();
                    }
                } else {
                    if (search.equals("1")) {
                        showToast("已是最后一条");
                        return;
                    }
                    page+=1;
                    initDta();
                }
                break;
            case R.id.rl_male:
                showMale();
                break;
            case R.id.iv_dhxj:
                showTips();
                break;
            case R.id.rl_sx:
                showHelp();
                break;
            case R.id.iv_phone:
                // Dialing waits for the listed permissions to be granted. A denial shows the toast
                // and nothing is dialed.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.PROCESS_OUTGOING_CALLS,
                                Manifest.permission.RECORD_AUDIO)
                        .onGranted(permissions -> {
                            // 权限申请成功回调。
                            if (bean.getData().get(dataPosition).getCall_num() > 1) {
                                // A number already called more than once asks for confirmation
                                // first. With call_num 2, the popup shows the count and only its
                                // confirm button continues to goToCall; with 0 or 1 the number is
                                // dialed straight away. initCustomer refreshes the count in the
                                // entry on every resume.
                                mPop=EasyPopup.create()
                                        .setContentView(this, R.layout.pop_logout)
                                        .setFocusAndOutsideEnable(true)
                                        .setBackgroundDimEnable(true)
                                        .setDimValue(0.5f)
                                        .setOnViewListener(new EasyPopup.OnViewListener() {
                                            @Override
                                            public void initViews(View view, EasyPopup easyPopup) {
                                                TextView tv_cancel=view.findViewById(R.id.tv_cancel);
                                                TextView tv_ok=view.findViewById(R.id.tv_ok);
                                                TextView tv_title=view.findViewById(R.id.tv_title);
                                                tv_title.setText("这个手机号已拨打过"+bean.getData().get(dataPosition).getCall_num()+"次，是否继续拨打？");
                                                tv_cancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        mPop.dismiss();
                                                    }
                                                });
                                                tv_ok.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        mPop.dismiss();
                                                        goToCall();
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
                                mPop.showAtAnchorView(root,0,0);
                            }else {
                                goToCall();
                            }
                        })
                        .onDenied(permissions -> {
                            // 权限申请失败回调。
                            showToast("请同意全部权限");
                        })
                        .start();
                break;
            case R.id.music_pressbtn:
                // Toggles playback and keeps the icon in step: the pause icon while playing, the
                // play icon otherwise. The completion listener also resets it to play.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pressBtn.setImageResource(R.mipmap.play);
                } else {
                    mediaPlayer.start();
                    pressBtn.setImageResource(R.mipmap.pause);
                }
                break;
            case R.id.bt_save:
                // Sends two independent requests. saveData posts the customer fields and
                // saveRemarks posts the remark as a follow-up for the entry's id; neither waits
                // for the other.
                saveData();
                saveRemarks();
                break;
            case R.id.rl_more:
                showMenu(view);
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * First step of the dialing chain. The delay is the stored "deploy_time" in seconds, default
     * 0, so a value of 3 sleeps 3000 ms. The sleep runs on a new thread so the UI thread is not
     * blocked, and an interrupt during it ends the chain without dialing.
     */
    final void  goToCall(){
        showCallDialog(false, "正在拨打，请稍后");
        new Thread() {
            @Override
            public void run() {
                super.run();
                int deployTime = Hawk.get("deploy_time", 0) * 1000;
                try {
                    Thread.sleep(deployTime);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the number shown on screen when the delay ends. If the user
                            // steps to another entry during the wait, that entry's number is the
                            // one used.
                            cancelCall(tvPhone.getText().toString());
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Appends the customers on page `page` of the current type that have never been called and are
     * not already in the list, then moves to the first of them. dataPosition was the last index, so
     * +1 lands on the first appended entry. An empty response, or one with no new entries, shows the
     * note and leaves the position unchanged; an empty page or an error also steps page back.
     */
    private void initDta() {
        showProgressDialog(false, "加载中");
        // Requests 50 entries per page of the list type, using the page number tv_next has already
        // incremented.
        HttpUtils.getHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "admin/customer/list?page=" + page + "&pagesize=50&type=" + type, Hawk.get("access_token"), HlxsListBean.class, new RequestCallBack<HlxsListBean>() {
            @Override
            public void requestSuccess(HlxsListBean pageBean) {
                stopProgressDialog();
                if (pageBean.getCode() == 200) {
                    Log.e("TAG", "requestSuccess: "+pageBean.getData().size());
                    // An empty page steps page back so the next tap asks for the same page again.
                    // Example: tapping at page 1 requests page 2; if it is empty, page returns to
                    // 1.
                    if (pageBean.getData().size()==0){
                        page-=1;
                        showNote("所有号码都已拨打,请导入新号码");
                    }else {
                        List<HlxsListBean.DataBean>  newEntries=new ArrayList<>();
                        for (int i = 0; i < pageBean.getData().size(); i++) {
                            // Keeps only entries with call_num 0 that are not already in the list.
                            // Duplicate detection depends on how the entry type defines equals.
                            if (pageBean.getData().get(i).getCall_num()==0&&!bean.getData().contains(pageBean.getData().get(i))){
                                newEntries.add(pageBean.getData().get(i));
                            }
                        }
                        if (newEntries.size()==0){
                            showNote("所有号码都已拨打,请导入新号码");
                        }else {
                            bean.getData().addAll(newEntries);
                            dataPosition+=1;
                            setData();
                            // Same switch-over as in tv_pre and tv_next: stop the old poller, then
                            // load the new entry's recording if it has one.
                            if (thread != null) {
                                thread.interrupt();
                            }
                            if (bean.getData().get(dataPosition).getDuration() > 0) {
                                initRecord();
                            }
                        }

                    }

                }else {
                    // A non-200 code also steps page back, and shows the server's message instead
                    // of the note.
                    page-=1;
                    showToast(pageBean.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                page-=1;
                showNote("所有号码都已拨打,请导入新号码");
            }
        });
    }

    /**
     * Shows msg in the dialog_note layout. The dialog has no buttons of its own.
     */
    public void showNote(String msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TipDialog);
        View       view = View.inflate(this, R.layout.dialog_note, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(msg);

        //对话框
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // setContentView runs after show(), so it replaces the layout the alert installs when
        // first shown; called before show(), it would be overwritten.
        alertDialog.setContentView(view);
    }

    /**
     * Posts an unbind with no parameters, then requests a fresh bind for phone. The bind is sent right
     * after the unbind is posted, not from its callback, and the unbind response is not acted on.
     */
    private void cancelCall(String phone){
        Map<String, Object>  params = new HashMap<String, Object>();
        HttpUtils.postHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "call/unbind", Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean json) {
                json.getCode();
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {

            }
        });
        getmode(phone);
    }

    /**
     * Runs on first show and again on returning from the dialer or any other screen, so the call
     * count for the current entry is refreshed from the server each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        count=0;
        initCustomer();
    }

    /**
     * Asks the server to bind the phone number and reads back a mode and a relay number in bind.
     * Modes 0 and 3 dial bind from this device after a one-second pause. Any other mode places no
     * call here and only tells the user to wait for a callback. Failures close the call dialog and
     * open showNotice, whose retry restarts at cancelCall.
     */
    private void getmode(String phone) {
        // runOnUiThread runs the body at once when already on the UI thread, which is where
        // cancelCall is invoked on both shown paths.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCallDialog(false, "正在拨打，请稍后");
            }
        });

        Map<String, Object> params = new HashMap<String, Object>();
        HttpUtils.postHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "call/voice-bind/"+phone, Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean json) {

                if (200 == json.getCode()) {
                    stopCallDialog();
                    // Stored before the branch so that call can pass it to TelListenerService and
                    // handleCall can check it after the dialer returns.
                    mode = json.getData().getMode();
                    if (json.getData().getMode() == 0||json.getData().getMode() == 3) {
                        showCallDialog(false, "操作成功，正在拨打请稍后，中间号：" + json.getData().getBind());
                        // Waits one second off the UI thread while the relay number is on screen,
                        // then dials on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            call(json.getData().getBind());
                                        }
                                    });

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // UI work in these callbacks goes through runOnUiThread, so it does not
                        // depend on which thread HttpUtils calls them on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(KehuDetailActivity.this, "请等待回拨", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    count=0;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopCallDialog();
                            showNotice(json.getErrorMsg());
                        }
                    });
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                count=0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopCallDialog();
                        showNotice("请求超时，请重试");
                    }
                });
            }
        });
    }

    /**
     * Error dialog with retry and cancel. Retry dismisses it and starts again from cancelCall with
     * the number currently on screen, so a retry skips the goToCall delay.
     */
    public void showNotice(String msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TipDialog);
        View       view = View.inflate(this, R.layout.dialog_notice, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(msg);

        TextView       retry = view.findViewById(R.id.tv_retry);
        TextView       cancel = view.findViewById(R.id.tv_cancel);
        //对话框
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Set after show() for the same reason as in showNote.
        alertDialog.setContentView(view);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                cancelCall(tvPhone.getText().toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Dials the relay number with ACTION_CALL, which needs the CALL_PHONE permission requested in
     * onViewClicked. Starting it for result under code 111 is what brings control back to
     * handleCall when the call screen returns. TelListenerService receives the dialed number and
     * the bind mode as the "CallNum" and "mode" extras.
     */
    private void call(String bind) {
        Uri data = Uri.parse("tel:" + bind);
        Intent intent = new Intent(Intent.ACTION_CALL, data);

        startActivityForResult(intent, 111);
        Intent serviceIntent = new Intent(this, TelListenerService.class);
        serviceIntent.putExtra("CallNum", bind);
        serviceIntent.putExtra("mode",mode);
        startService(serviceIntent);
        stopCallDialog();
    }

    /**
     * Code 666 only fills the remark on OK, because only then is the "text" extra
     * read from data. Code 111 is handled whatever the result code, since both branches call
     * handleCall.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 666:
                    // Replaces the remark field with the returned text rather than appending to
                    // it.
                    etDhxj.setText(data.getStringExtra("text"));
                    break;
                case 111:
                    handleCall();
                    break;
            }
        }else {
            if (requestCode == 111) {
                handleCall();
            }
        }

    }

    /**
     * Only mode 3 reports the call. mode is reset to 0 first, so a second result for the same bind
     * does nothing. A background thread then waits 500 ms, reads the most recent call log entry
     * through ContactsUtil and, when the number is non-empty, posts it with updateCall on the UI
     * thread.
     */
    private void handleCall() {
        if (mode==3){
            mode=0;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(500);
                        Map<String, Object> lastCall = ContactsUtil.getCall(KehuDetailActivity.this);
                        String number = (String) lastCall.get("number");
                        String time = (String) lastCall.get("time");
                        // A missing or null duration fails this unboxing cast. Any exception here,
                        // including a null map, lands in the catch and shows the failure toast.
                        int duration = (int) lastCall.get("duration");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != number && !"".equals(number)) {
                                    updateCall(duration, number, time);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("查询通话记录失败");
                            }
                        });
                    }

                }
            }.start();
        }
    }

    /**
     * Posts one call record: the duration as a decimal string, plus the called number and
     * start_time as read from the call log. Only a non-200 code or a transport error shows a
     * message; success is silent.
     */
    private void updateCall(int duration, String number, String time) {
        showProgressDialog(false, "请稍侯...");
        Map<String, Object> params = new HashMap<>();
        params.put("duration", duration + "");
        params.put("called", number);
        params.put("start_time", time);
        HttpUtils.postHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "call/bill", Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                stopProgressDialog();
                if (200 != bean.getCode()) {
                    showToast(bean.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the player ends the MuiscThread loop at its next check, and the
        // interrupt cuts its sleep short.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Gender picker. Each choice only sets tvMale's text, which saveData later sends as gender.
     */
    private void showMale() {
        mPop=EasyPopup.create()
                .setContentView(this, R.layout.pop_male)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup easyPopup) {
                        LinearLayout nan=view.findViewById(R.id.ll_nan);
                        LinearLayout nv=view.findViewById(R.id.ll_nv);
                        nan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvMale.setText("男");
                            }
                        });
                        nv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvMale.setText("女");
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
        mPop.showAtAnchorView(root,0,0);
    }

    /**
     * Posts the current entry's phone with the edited name, gender, level and remark, plus
     * call_num fixed at "1". Each value becomes a String through + "", so an empty field is sent
     * as an empty string. The server message is shown for success and failure alike.
     */
    private void saveData() {
        showProgressDialog(false, "请稍侯...");
        Map<String, Object>  params = new HashMap<String, Object>();
        params.put("telphone", bean.getData().get(dataPosition).getTelphone() + "");
        params.put("name", ivName.getText()+ "");
        params.put("gender", tvMale.getText()+ "");
        params.put("level", getlevel()+ "");
        params.put("remarks", etDhxj.getText()+ "");
        params.put("call_num", "1");
        HttpUtils.postHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "admin/customer/add", Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                stopProgressDialog();
                if (200 == bean.getCode()) {
                    showToast(bean.getErrorMsg());
                }else {
                    showToast(bean.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                showToast(errorMsg);
            }
        });

    }

    /**
     * Adds the remark as a follow-up for the entry's server id, with an empty title. It reads the
     * same etDhxj text that saveData sends as remarks.
     */
    private void saveRemarks(){
        showProgressDialog(false, "请稍侯...");
        Map<String, Object>  params = new HashMap<String, Object>();
        params.put("id", bean.getData().get(dataPosition).getId() + "");
        params.put("title","");
        params.put("content", etDhxj.getText()+ "");
        HttpUtils.postHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "admin/customer/foolowadd", Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                stopProgressDialog();
                if (200 != bean.getCode()) {
                    showToast(bean.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Inverse of getLvevlName: maps the label's first character back to its level number as a
     * string. Example: "C(意向较弱)" gives "C", which gives "2". Any other first letter yields an
     * empty string; a level outside 0 to 6 is shown as "null", whose "n" comes back here as "".
     */
    private String getlevel() {
        String  levelLabel=tvSx.getText().toString();
        String  levelLetter=levelLabel.substring(0, 1);
        switch (levelLetter) {
            case "A":
                return "0";
            case "B":
                return "1";
            case "C":
                return "2";
            case "D":
                return "3";
            case "E":
                return "4";
            case "F":
                return "5";
            case "S":
                return "6";
            default:
                return "";
        }

    }

    /**
     * Shows the pop_tips layout. Its close icon is the only control wired here.
     */
    private void showTips() {
        mPop=EasyPopup.create()
                .setContentView(this, R.layout.pop_tips)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup easyPopup) {
                        ImageView ivclose=view.findViewById(R.id.iv_close);
                        ivclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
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
        mPop.showAtAnchorView(root,0,0);
    }

    /**
     * Level picker. Each row writes the same label that getLvevlName produces for levels 0 to 6,
     * so getlevel can read the letter back; the leading letters must stay in step across all three
     * methods.
     */
    private void showHelp() {
        mPop=EasyPopup.create()
                .setContentView(this, R.layout.pop_yxbq)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup easyPopup) {
                        LinearLayout  ll_a=view.findViewById(R.id.ll_a);
                        LinearLayout  ll_b=view.findViewById(R.id.ll_b);
                        LinearLayout  ll_c=view.findViewById(R.id.ll_c);
                        LinearLayout  ll_d=view.findViewById(R.id.ll_d);
                        LinearLayout  ll_e=view.findViewById(R.id.ll_e);
                        LinearLayout  ll_f=view.findViewById(R.id.ll_f);
                        LinearLayout  ll_s=view.findViewById(R.id.ll_s);

                        ll_a.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("A(意向较强)");
                            }
                        });
                        ll_b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("B(意向一般)");
                            }
                        });
                        ll_c.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("C(意向较弱)");
                            }
                        });
                        ll_d.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("D(需在跟进)");
                            }
                        });
                        ll_e.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("E(待筛选)");
                            }
                        });
                        ll_f.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("F(无需跟进)");
                            }
                        });
                        ll_s.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                tvSx.setText("S(已成交)");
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
        mPop.showAtAnchorView(root,0,0);

    }

    /**
     * More-actions popup anchored to the tapped view. Two rows only dismiss it. The others open
     * the call history for the entry's id, copy the number and launch the app in goToWechat, or
     * open an SMS composer addressed to the shown number with an empty body.
     */
    private void showMenu(View anchorView){
        mPop = EasyPopup.create()
                .setContext(this)
                .setContentView(R.layout.pop_detail_more)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup easyPopup) {
                        view.findViewById(R.id.v_arrow).setBackground(new TriangleDrawable(TriangleDrawable.TOP, Color.parseColor("#000000")));
                        TextView tvXgkh=view.findViewById(R.id.tv_xgkh);
                        TextView tvTjhf=view.findViewById(R.id.tv_tjhf);
                        TextView tvLsth=view.findViewById(R.id.tv_lsth);
                        TextView tvTjkh=view.findViewById(R.id.tv_tjkh);
                        TextView tvFsdx=view.findViewById(R.id.tv_fsdx);
                        tvXgkh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                            }
                        });
                        tvTjhf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                            }
                        });
                        tvLsth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                // XjListActivity receives the entry's server id as the "id" extra.
                                startActivity(new Intent(KehuDetailActivity.this, XjListActivity.class).putExtra("id", bean.getData().get(dataPosition).getId()));
                            }
                        });
                        tvTjkh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                goToWechat();
                            }
                        });
                        tvFsdx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPop.dismiss();
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("smsto:"+tvPhone.getText().toString()));//这里是收短信人的手机号
                                intent.putExtra("sms_body", "");
                                startActivity(intent);
                            }
                        });
                    }
                })
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //设置半透明
                .setBackgroundDimEnable(true)
                //半透明透明度
                .setDimValue(0.5f)
                .apply();

        // Example: with the anchor 100 px wide and 20 dp equal to 40 px, xOffset is 40 − 50 = −10;
        // with the anchor 60 px high, yOffset is (80 − 60) / 2 = 10. The 80 is used as raw pixels,
        // not converted from dp.
        int xOffset = SizeUtils.dp2px(20)-anchorView.getWidth()/2;
        int yOffset = (80-anchorView.getHeight())/2;
        mPop.showAtAnchorView(anchorView, 2, 4,xOffset, yOffset);
    }

    //跳转微信
    private void goToWechat(){

        // Copies the shown number first, so it is on the clipboard even if the launch fails.
        // Starting an activity whose package is not installed throws ActivityNotFoundException,
        // which is caught below.
        try {
            copyContentToClipboard(tvPhone.getText().toString(),this);
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Needed because the target activity opens in its own task rather than on top of this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            this.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    //复制手机号到粘贴板
    public  void copyContentToClipboard(String content, Context context) {
        // Puts content on the primary clip as plain text labelled "Label", replacing the previous
        // clip, then tells the user.
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", content));
        showToast("已将手机号复制到剪切板");
    }


    /**
     * Reads the list, start index, page, list type and search flag from the launching intent. The
     * bean must hold a non-empty list and position must index into it, because setData and the
     * recording check read that entry at once. Defaults are index 0, page 1 and type 1;
     * getStringExtra gives null when "search" is absent.
     */
    @Override
    protected void createView() {
        tv_bdcs.setVisibility(View.VISIBLE);
        dataPosition = getIntent().getIntExtra("position", 0);
        page=getIntent().getIntExtra("page",1);
        type=getIntent().getIntExtra("from",1);
        search=getIntent().getStringExtra("search");
        bean = (HlxsListBean) getIntent().getSerializableExtra("bean");

        // Swaps the remark field's background while it has focus.
        etDhxj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etDhxj.setBackgroundResource(R.mipmap.et_bg_f);
                } else {
                    etDhxj.setBackgroundResource(R.mipmap.et_bg);
                }
            }
        });
        setData();


        mediaPlayer = new MediaPlayer();

        // Only drags by the user seek the player. Updates from handler arrive with fromUser false,
        // so the once-a-second progress changes do not seek back into the track.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A recording loads only for entries with a positive duration, matching setData, which
        // shows llRecord only in that case.
        if (bean.getData().get(dataPosition).getDuration() > 0) {
            initRecord();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                pressBtn.setImageResource(R.mipmap.play);
            }
        });
    }


    /**
     * Loads the current entry's recording URL into the shared player and starts a new poller.
     * reset returns the player to the idle state, so setDataSource is allowed even after a
     * previous track. prepareAsync prepares in the background, and onPrepared fills in the total
     * time and the seek bar range. Playback waits for the play button. An IOException from
     * setDataSource is only logged, and the poller still starts.
     */
    private void initRecord() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

        }
        isStop = false;
        mediaPlayer.reset();
        try {
            Log.e(TAG, "initRecord: url=" + bean.getData().get(dataPosition).getRecordUrl());
            mediaPlayer.setDataSource(bean.getData().get(dataPosition).getRecordUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //异步准备完成侦听
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //已经准备好
                // 音频的总共时长
                timeTV.setText(formatime(mediaPlayer.getDuration()));

                seekBar.setMax(mediaPlayer.getDuration());
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false makes MediaPlayer go on to call the completion listener, which
                // puts the play icon back.
                return false;
            }
        });

        // Callers interrupt the previous poller before calling this. The field then points at the
        // new thread for the next interrupt and for onDestroy.
        thread = new Thread(new MuiscThread());
        thread.start();
    }


    //音频进度条不断更新线程
    class MuiscThread implements Runnable {

        /**
         * Polls the player once a second. The loop ends when the thread is interrupted or when
         * onDestroy has released or nulled the player, which can happen between the sleep and the
         * read.
         */
        @Override
        public void run() {
            while (mediaPlayer != null && !isStop) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                    // interrupted when switching records or leaving the screen
                    break;
                }
                // Copying the field to a local means the null check and the call both see the same
                // reference.
                MediaPlayer player = mediaPlayer;
                try {
                    if (player != null) {
                        // msg.what carries the position in milliseconds. sendEmptyMessage passes
                        // it to the main-thread handler, which updates the bar and the label.
                        handler.sendEmptyMessage(player.getCurrentPosition());
                    }
                } catch (IllegalStateException e) {
                    break;
                }

            }
        }
    }


    /**
     * Repaints every field from the entry at dataPosition, overwriting any unsaved edits to name,
     * gender, remark and level. The counter shows the index one-based against the current list
     * length, so index 0 of 50 reads "1/50"; the length grows when initDta appends. The status
     * block switches on call_num: 3 shows the called panel with "已拨打3次", and 0 shows the
     * not-called panel.
     */
    private void setData() {
        Log.e(TAG, "setData: duration="+bean.getData().get(dataPosition).getDuration());
        llRecord.setVisibility(bean.getData().get(dataPosition).getDuration() > 0 ? View.VISIBLE : View.GONE);
        tvNum.setText((dataPosition + 1) + "/" + bean.getData().size());
        tvPhone.setText(bean.getData().get(dataPosition).getTelphone());
        tvFrom.setText("客户来源:" + bean.getData().get(dataPosition).getFrom());
        tvTime.setText(bean.getData().get(dataPosition).getCreate_time());
        ivName.setText(bean.getData().get(dataPosition).getName());
        tvMale.setText(bean.getData().get(dataPosition).getGender());
        etDhxj.setText(bean.getData().get(dataPosition).getRemarks());
        tvSx.setText(getLvevlName(bean.getData().get(dataPosition).getLevel()));

        if (bean.getData().get(dataPosition).getCall_num()>0){
            ll_status_ybd.setVisibility(View.VISIBLE);
            ll_status_wbd.setVisibility(View.GONE);
            tv_bdcs.setText("已拨打"+bean.getData().get(dataPosition).getCall_num()+"次");
        }else {
            ll_status_ybd.setVisibility(View.GONE);
            ll_status_wbd.setVisibility(View.VISIBLE);
            tv_bdcs.setText("未拨打");
        }
    }

    /**
     * Fetches the current entry by phone number and writes the server's call count back into the
     * entry. The count used by the iv_phone confirmation and by setData then includes calls made
     * since the list was loaded. Errors only close the progress dialog; a non-200 code also shows
     * the server message.
     */
    private void initCustomer() {
        showProgressDialog(false, "请稍侯...");
        HttpUtils.getHttpMessage(KehuDetailActivity.this, Hawk.get("url") + "admin/customer/info?telphone=" + bean.getData().get(dataPosition).getTelphone(), Hawk.get("access_token"), CustomerInfoBean.class, new RequestCallBack<CustomerInfoBean>() {
            @Override
            public void requestSuccess(CustomerInfoBean infoBean) {
                stopProgressDialog();
                if (200 == infoBean.getCode()) {
                    call_num=infoBean.getData().getCall_num();
                    bean.getData().get(dataPosition).setCall_num(call_num);
                    if (call_num>0){
                        ll_status_ybd.setVisibility(View.VISIBLE);
                        ll_status_wbd.setVisibility(View.GONE);
                        tv_bdcs.setText("已拨打"+call_num+"次");
                    }else {
                        ll_status_ybd.setVisibility(View.GONE);
                        ll_status_wbd.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(infoBean.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
            }
        });
    }
    /**
     * Formats milliseconds as minutes and seconds by treating the value as a UTC instant, so the
     * device time zone cannot shift it. Example: 75000 ms gives "01:15". Each call builds a new
     * SimpleDateFormat.
     */
    private String formatime(int time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Maps levels 0 to 6 to the A to F and S labels that showHelp writes. Any other value gives
     * the four-letter text "null".
     */
    private String getLvevlName(int level) {
        String levelName;
        switch (level) {
            case 0:
                levelName = "A(意向较强)";
                break;
            case 1:
                levelName = "B(意向一般)";
                break;
            case 2:
                levelName = "C(意向较弱)";
                break;
            case 3:
                levelName = "D(需在跟进)";
                break;
            case 4:
                levelName = "E(待筛选)";
                break;
            case 5:
                levelName = "F(无需跟进)";
                break;
            case 6:
                levelName = "S(已成交)";
                break;

            default:
                levelName = "null";
                break;
        }
        return levelName;
    }

    /**
     * Supplies this screen's layout resource to the base class through the override.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

}
