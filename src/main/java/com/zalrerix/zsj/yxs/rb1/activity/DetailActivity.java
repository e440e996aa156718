/*
 * Shows one call record at a time from a paged call list. The user can step through the records,
 * play the call's recording, place a new call through a bind number issued by the server, and edit
 * and save details of the called customer. createView takes the list, the index and the page from
 * the intent. setData fills the header and fetches customer info. initRecord prepares the
 * recording and starts a poller thread, whose positions reach the seek bar through the handler.
 * Dialing runs cancelCall, then getmode, then call, and the dial's activity result leads to
 * handleCall, which uploads the newest call-log entry when mode is 3.
 */
package com.zalrerix.zsj.yxs.rb1.activity;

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
import com.zalrerix.zsj.yxs.rb1.bean.CustomerInfoBean;
import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb1.bean.QuickCallListBean;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.zalrerix.zsj.yxs.widget.TriangleDrawable;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zyyoona7.popup.EasyPopup;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DetailActivity extends BaseActivity {
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.et_dhxj)
    EditText etDhxj;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_dhxj)
    ImageView ivDhxj;
    @BindView(R.id.iv_male)
    ImageView ivMale;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_yxbq)
    ImageView ivYxbq;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_kstx)
    TextView tvKstx;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_male)
    RelativeLayout rlMale;
    @BindView(R.id.rl_sx)
    RelativeLayout rlSx;
    @BindView(R.id.playSeekBar)
    SeekBar seekBar;
    @BindView(R.id.music_firsttime)
    TextView currentime;
    @BindView(R.id.music_pressbtn)
    ImageView pressBtn;
    @BindView(R.id.music_time)
    TextView timeTV;
    /**
     * One player is reused for every record. It is reset before each new data source, and
     * onDestroy releases it and sets it to null, which the poller loop checks before each read.
     */
    private MediaPlayer mediaPlayer;
    /**
     * initRecord sets this to false, and the poller loop keeps running only while it stays false.
     */
    private boolean isStop;
    private int position;
    private int totalTime;
    /**
     * Holds whichever popup was built last. Every show method overwrites it, and the item
     * listeners dismiss through this field, so they close the popup that is currently showing.
     */
    private EasyPopup mPop;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    EditText ivName;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Zero-based index into bean.getData() of the record on screen. It starts from the "position"
     * extra, moves by one on next or previous, and moves onto the first appended row after a page
     * is loaded.
     */
    private int dataPosition;
    /**
     * Record list passed in by intent. Later pages are appended to its data list, so indices
     * already in use stay valid as the list grows.
     */
    private QuickCallListBean bean;
    @BindView(R.id.root)
    RelativeLayout root;
    /**
     * Reset to 0 on resume and whenever a bind request finishes.
     */
    private int count = 0;
    /**
     * Mode from the last bind reply. It is passed to the listener service, and handleCall checks
     * it: 3 triggers the call-log upload and is then reset to 0.
     */
    private int mode = 0;
    /**
     * Number of the last page requested, 1 when the intent gives none. It is incremented before a
     * fetch and decremented if the request errors, so a failed page is asked for again on the next
     * tap.
     */
    private int page;
    /**
     * The progress poller that is running now. It is kept so it can be interrupted when the record
     * changes or the screen is destroyed.
     */
    private Thread thread;
    /**
     * Taken from the "search" extra. It is only compared with "1" when the end of the loaded list
     * is reached.
     */
    private String search = "1";

    @OnClick({R.id.tv_kstx, R.id.iv_dhxj, R.id.tv_next, R.id.tv_pre, R.id.bt_save, R.id.iv_close
            , R.id.rl_back, R.id.iv_phone, R.id.rl_male, R.id.music_pressbtn, R.id.rl_sx, R.id.rl_more})
    public void onViewClicked(View view) {
        // One ButterKnife click handler serves every id listed above and dispatches on the id of
        // the view that was tapped.
        switch (view.getId()) {
            case R.id.rl_more:
                showMenu(view);
                break;
            case R.id.music_pressbtn:
                // Toggles play and pause, and sets the icon to the action the next tap will
                // perform.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    pressBtn.setImageResource(R.mipmap.play);
                } else {
                    mediaPlayer.start();
                    pressBtn.setImageResource(R.mipmap.pause);
                }
                break;
            case R.id.tv_kstx:
                // Request code 666 comes back in onActivityResult, which copies the returned
                // "text" extra into the remarks field.
                Intent intent = new Intent(this, XjmbActivity.class);
                startActivityForResult(intent, 666);
                break;
            case R.id.iv_dhxj:
                showTips();
                break;
            case R.id.tv_next:
                // With 20 loaded records the indices run 0 to 19. At index 19 this test fails and
                // control goes to the paging check.
                if (dataPosition < bean.getData().size() - 1) {
                    dataPosition += 1;
                    setData();
                    // The previous recording stops and its progress poller is interrupted before a
                    // new record loads. Only one thread then posts positions to the handler, and
                    // MuiscThread returns on the interrupt.
                    mediaPlayer.reset();
                    if (null != thread) {
                        thread.interrupt();
                    }
                    if (bean.getData().get(dataPosition).getCall_duration() > 0) {
                        initRecord();
                    }
                } else {
                    // A search value of "1" means the list is not paged further. Any other value
                    // loads the next page of 20 (the list's page size) and appends it.
                    if (search.equals("1")) {
                        showToast("已是最后一条");
                    } else {

                        page++;
                        initDta();
                    }

                }
                break;
            case R.id.tv_pre:
                // Moves back only within rows already loaded. No earlier page is ever fetched.
                if (dataPosition >= 1) {
                    dataPosition -= 1;
                    setData();
                    mediaPlayer.reset();
                    if (null != thread) {
                        thread.interrupt();
                    }
                    if (bean.getData().get(dataPosition).getCall_duration() > 0) {
                        initRecord();
                    }
                } else {
                    showToast("已是第一条");
                }
                break;
            case R.id.bt_save:

                saveData();
                break;
            case R.id.iv_close:
                rlChoose.setVisibility(View.GONE);
                break;
            case R.id.iv_phone:
                // All five runtime permissions must be granted before dialing. When they are, the
                // number in tvPhone goes to cancelCall; if any is denied, only a toast is shown.
                AndPermission.with(this)
                        .runtime()
                        .permission(
                                Manifest.permission.READ_CALL_LOG,
                                Manifest.permission.WRITE_CALL_LOG,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.PROCESS_OUTGOING_CALLS,
                                Manifest.permission.RECORD_AUDIO)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                cancelCall(tvPhone.getText().toString());

                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {

                                showToast("请同意全部权限");

                            }
                        })
                        .start();
                break;
            case R.id.rl_male:
                showMale();
                break;
            case R.id.rl_sx:
                showHelp();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Loads the next page and, if it has rows, appends them and moves to the first new row. For
     * example, at index 19 of 20 rows, appending page 2 moves to index 20, and setData's counter
     * then shows 21/40 for a full page. Error codes from the server show its message.
     */
    private void initDta() {
        showProgressDialog(false, "加载中");
        // Requests page `page` with 20 rows per page for the stored phone, with every other filter
        // left empty.
        HttpUtils.getHttpMessage(this, Hawk.get("url") + "admin/bills?page=" + page + "&pagesize=20&phone=" + Hawk.get("phone") + "&agent=&start_time=&end_time=&caller=&called=", Hawk.get("access_token"), QuickCallListBean.class, new RequestCallBack<QuickCallListBean>() {
            @Override
            public void requestSuccess(QuickCallListBean result) {
                stopProgressDialog();
                if (result.getCode() == 200) {
                    Log.e("TAG", "requestSuccess: " + result.getData().size());
                    // An empty page shows the last-record toast and leaves page already
                    // incremented.
                    if (result.getData().size() == 0) {

                        showToast("已是最后一条");
                    } else {
                        // Rows are appended rather than replacing the list, so the indices of the
                        // records already loaded do not shift.
                        bean.getData().addAll(result.getData());
                        dataPosition += 1;
                        setData();
                        mediaPlayer.reset();
                        if (null != thread) {
                            thread.interrupt();
                        }
                        if (bean.getData().get(dataPosition).getCall_duration() > 0) {
                            initRecord();
                        }
                    }
                } else {
                    showToast(result.getErrorMsg());
                }

            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
                // Undoes the page++ made before the request, so the next tap requests the same
                // page again.
                page--;
                showToast("已是最后一条");

            }
        });
    }

    /**
     * Posts an empty unbind request and ignores its reply. getmode is then started straight away,
     * not from the unbind callback.
     */
    private void cancelCall(String phone) {
        Map<String, Object> params = new HashMap<>();
        HttpUtils.postHttpMessage(this, Hawk.get("url") + "call/unbind", Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean json) {
                json.getCode();

            }

            @Override
            public void requestError(String errorMsg, int errorCode) {

            }
        });

        // The bind request is issued right after the unbind request is sent, with no wait for its
        // answer.
        getmode(phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        count = 0;
    }

    /**
     * Asks the server to bind the given number and reads a mode and a bind number from the reply.
     * Modes 0 and 3 dial the bind number from this device after one second; any other mode only
     * shows a toast asking the user to wait for a callback. A non-200 code or a request error
     * opens showNotice, whose retry restarts the unbind and bind sequence.
     */
    private void getmode(String phone) {
        // The dialog is posted through runOnUiThread, so showing it does not depend on which
        // thread called getmode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCallDialog(false, "正在拨打，请稍后");
            }
        });

        Map<String, Object> params = new HashMap<>();

        HttpUtils.postHttpMessage(this, Hawk.get("url") + "call/voice-bind/" + phone, Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean json) {

                if (200 == json.getCode()) {

                    stopCallDialog();
                    mode = json.getData().getMode();
                    // Example: mode 1 only shows the toast. Mode 3 dials the bind number, and
                    // handleCall later reports that call to the server.
                    if (json.getData().getMode() != 0 && json.getData().getMode() != 3) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(DetailActivity.this, "请等待回拨", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {


                        // This dialog shows the bind number. It stays up until call() closes it
                        // after the one-second delay below.
                        showCallDialog(false, "操作成功，正在拨打请稍后，中间号：" + json.getData().getBind());

                        // The worker thread sleeps for one second and then hands the dial back to
                        // the main thread, because call starts an activity and a service.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);


                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            call(json.getData().getBind());
                                        }
                                    });


                                } catch (InterruptedException e) {
                                    // If the sleep is interrupted, no call is placed and the
                                    // dialog stays open.
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                    }
                    count = 0;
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
                count = 0;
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
     * Builds a custom dialog whose content view is set after show(). Retry dismisses it and
     * restarts the whole unbind and bind sequence for the number in tvPhone. Cancel only dismisses
     * it.
     */
    public void showNotice(String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TipDialog);
        View view = View.inflate(this, R.layout.dialog_notice, null);
        TextView retry = view.findViewById(R.id.tv_retry);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setContentView(view);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cancelCall(tvPhone.getText().toString());

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });


    }

    /**
     * Dials the number directly with ACTION_CALL, which relies on the CALL_PHONE permission
     * requested before cancelCall. It also starts the listener service with the number and the
     * current mode. The activity result for request code 111 comes back to onActivityResult.
     */
    private void call(String phone) {
        Uri data = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_CALL, data);
        startActivityForResult(intent, 111);


        Intent service = new Intent(this, TelListenerService.class);
        service.putExtra("CallNum", phone);
        service.putExtra("mode", mode);
        // Starts the listener service with the number and mode as extras, then closes the calling
        // dialog.
        startService(service);

        stopCallDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 666 is handled only on RESULT_OK, because only then does data carry the
        // chosen text. Request code 111 reaches handleCall on both branches, so the call log is
        // checked whatever result code the dial returns.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 666:
                    etDhxj.setText(data.getStringExtra("text"));
                    break;
                case 111:
                    handleCall();
                    break;
            }
        } else {
            switch (requestCode) {
                case 111:
                    handleCall();
                    break;
            }

        }

    }

    /**
     * Acts only when the last bind mode was 3. It sets mode back to 0 before starting the worker,
     * so a second result for the same dial does nothing.
     */
    private void handleCall() {

        if (mode == 3) {
            mode = 0;

            new Thread() {

                public void run() {
                    super.run();
                    try {
                        // The 500 ms sleep runs on a worker thread and gives the system time to
                        // write the finished call to the log before it is read, also on this thread,
                        // so a failed read reaches the catch below.
                        Thread.sleep(500);
                        // Reads the number, time and duration keys from the map that
                        // ContactsUtil.getCall returns. The (int) cast unboxes an Integer, so a
                        // missing duration throws, and that exception lands in the catch below
                        // like any other failure.
                        Map<String, Object> call = ContactsUtil.getCall(DetailActivity.this);

                        String number = (String) call.get("number");
                        String time = (String) call.get("time");
                        int duration = (int) call.get("duration");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A null or empty number means no entry was found, so nothing is
                                // uploaded.
                                if (null != number && !number.equals("")) {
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
     * Posts the call's duration as a string, the called number and the start time to call/bill.
     * Only a non-200 code or a request error shows a message; success is silent.
     */
    private void updateCall(int duration, String number, String time) {
        showProgressDialog(false, "请稍侯...");
        Map<String, String> pMap = new HashMap<>();
        pMap.put("duration", duration + "");
        pMap.put("called", number);
        pMap.put("start_time", time);
        HttpUtils.postHttpMessage(this, Hawk.get("url") + "call/bill", Hawk.get("access_token"), pMap, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean json) {
                stopProgressDialog();
                if (200 != json.getCode()) {
                    showToast(json.getErrorMsg());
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
        // The player is released and set to null before the poller is interrupted. The poller's
        // null check stops the loop on its next pass.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;

        }
        if (null != thread) {
            thread.interrupt();
        }

    }

    /**
     * Takes the playback position in milliseconds from msg.what, as the poller sends it. The
     * no-argument Handler binds to the looper of the thread that creates the activity, which is
     * the main thread, so the view updates here run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: msg.what 65000 sets progress 65000 on a seek bar whose max is the duration
            // in milliseconds, and the label shows 01:05.
            seekBar.setProgress(msg.what);
            currentime.setText(formatime(msg.what));


        }
    };

    /**
     * Two-choice popup that writes the chosen gender text into tvMale. saveData later sends that
     * text as the gender field.
     */
    private void showMale() {
        mPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_male)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //控制背景昏暗的浓度
                .setDimValue(0.5f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        LinearLayout llNan = view.findViewById(R.id.ll_nan);
                        LinearLayout llNv = view.findViewById(R.id.ll_nv);
                        llNan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvMale.setText("男");
                            }
                        });
                        llNv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
        mPop.showAtAnchorView(root, 0, 0);
    }

    /**
     * Saves the customer for the current record's called number. It sends the name, the gender
     * text, the level code from getlevel, the remarks and a fixed call_num of "1". Both reply
     * branches show the server's message.
     */
    private void saveData() {
        showProgressDialog(false, "请稍侯...");
        Map<String, String> pMap = new HashMap<>();
        pMap.put("telphone", bean.getData().get(dataPosition).getCalled() + "");
        pMap.put("name", ivName.getText() + "");
        pMap.put("gender", tvMale.getText() + "");
        // The level code comes from the first letter of tvSx's label. For example, "C(意向较弱)" is
        // sent as "2".
        pMap.put("level", getlevel() + "");
        pMap.put("remarks", etDhxj.getText() + "");
        pMap.put("call_num", "1");


        HttpUtils.postHttpMessage(this, Hawk.get("url") + "admin/customer/add", Hawk.get("access_token"), pMap, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean loginBean) {
                stopProgressDialog();
                if (200 == loginBean.getCode()) {
                    showToast(loginBean.getErrorMsg());
                } else {
                    showToast(loginBean.getErrorMsg());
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
     * Fetches saved details for the current record's called number and fills the gender, remarks,
     * name, source and level label. A request error only closes the dialog and leaves the fields
     * as they were.
     */
    private void initCustomer() {
        showProgressDialog(false, "请稍侯...");

        HttpUtils.getHttpMessage(this, Hawk.get("url") + "admin/customer/info?telphone=" + bean.getData().get(dataPosition).getCalled(), Hawk.get("access_token"), CustomerInfoBean.class, new RequestCallBack<CustomerInfoBean>() {
            @Override
            public void requestSuccess(CustomerInfoBean customerInfo) {
                stopProgressDialog();
                if (200 == customerInfo.getCode()) {

                    tvMale.setText(customerInfo.getData().getGender());
                    etDhxj.setText(customerInfo.getData().getRemarks());
                    ivName.setText(customerInfo.getData().getName());
                    tvFrom.setText("客户来源:" + customerInfo.getData().getFrom());
                    // The numeric level is turned back into the same labels that showHelp writes,
                    // so getlevel can read it again on save.
                    tvSx.setText(getLvevlName(customerInfo.getData().getLevel()));
                } else {
                    showToast(customerInfo.getErrorMsg());
                }
            }

            @Override
            public void requestError(String errorMsg, int errorCode) {
                stopProgressDialog();
            }
        });

    }

    /**
     * The inverse of getLvevlName, applied to the first character of the label: A to F map to "0"
     * to "5", and S maps to "6". Any other first character gives an empty string. substring(0, 1)
     * needs the label to hold at least one character.
     */
    private String getlevel() {
        switch (tvSx.getText().toString().substring(0, 1)) {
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
        }
        return "";
    }

    /**
     * Popup whose only control is a close button, anchored on the root layout.
     */
    private void showTips() {
        mPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_tips)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //控制背景昏暗的浓度
                .setDimValue(0.5f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        ImageView ivclose = view.findViewById(R.id.iv_close);
                        ivclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
        mPop.showAtAnchorView(root, 0, 0);
    }

    /**
     * Seven rows, each writing a level label. getlevel maps a label back to a code by its leading
     * letter, so these labels and getLvevlName's must keep the same first letters.
     */
    private void showHelp() {
        mPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_yxbq)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //控制背景昏暗的浓度
                .setDimValue(0.5f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {

                        LinearLayout llA = view.findViewById(R.id.ll_a);
                        LinearLayout llB = view.findViewById(R.id.ll_b);
                        LinearLayout llC = view.findViewById(R.id.ll_c);
                        LinearLayout llD = view.findViewById(R.id.ll_d);
                        LinearLayout llE = view.findViewById(R.id.ll_e);
                        LinearLayout llF = view.findViewById(R.id.ll_f);
                        LinearLayout llS = view.findViewById(R.id.ll_s);
                        llA.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvSx.setText("A(意向较强)");
                            }
                        });
                        llB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvSx.setText("B(意向一般)");
                            }
                        });
                        llC.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvSx.setText("C(意向较弱)");
                            }
                        });
                        llD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvSx.setText("D(需在跟进)");
                            }
                        });
                        llE.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvSx.setText("E(待筛选)");
                            }
                        });
                        llF.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPop.dismiss();
                                tvSx.setText("F(无需跟进)");
                            }
                        });
                        llS.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
        mPop.showAtAnchorView(root, 0, 0);
    }

    /**
     * Popup with an arrow drawable and five items. Two items only dismiss. One opens the history
     * list for the current record's id, one copies the phone number and launches another app, and
     * one opens an SMS composer.
     */
    private void showMenu(View v) {
        mPop = EasyPopup.create()
                .setContext(this)
                .setContentView(R.layout.pop_detail_more)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {

                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        // The triangle drawable points up and is painted on the arrow view, so the
                        // popup appears to hang from the anchor.
                        TriangleDrawable background = new TriangleDrawable(TriangleDrawable.TOP, Color.parseColor("#000000"));
                        view.findViewById(R.id.v_arrow).setBackground(background);
                        TextView xgkh = view.findViewById(R.id.tv_xgkh);
                        TextView tjhf = view.findViewById(R.id.tv_tjhf);
                        TextView lsth = view.findViewById(R.id.tv_lsth);
                        TextView tjkh = view.findViewById(R.id.tv_tjkh);
                        TextView fsdx = view.findViewById(R.id.tv_fsdx);
                        xgkh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetailActivity.this.mPop.dismiss();

                            }
                        });
                        tjhf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetailActivity.this.mPop.dismiss();

                            }
                        });
                        lsth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetailActivity.this.mPop.dismiss();
                                // The id is read when the item is tapped, so it belongs to the
                                // record showing at that moment.
                                startActivity(new Intent(DetailActivity.this, XjListActivity.class).putExtra("id", bean.getData().get(dataPosition).getId()));
                            }
                        });
                        tjkh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetailActivity.this.mPop.dismiss();
                                goToWechat();

                            }
                        });
                        fsdx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetailActivity.this.mPop.dismiss();
                                // ACTION_SENDTO with an smsto: URI for the shown number opens a
                                // messaging composer with an empty body.
                                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                                smsIntent.setData(Uri.parse("smsto:" + tvPhone.getText().toString()));
                                smsIntent.putExtra("sms_body", "");
                                startActivity(smsIntent);
                                DetailActivity.this.mPop.dismiss();
                            }
                        });

                    }
                })
                .apply();
        //获取V的宽高
        int vWidth = v.getWidth();
        int vHeight = v.getHeight();

        //计算偏移量
        int offsetX = SizeUtils.dp2px(20) - vWidth / 2;
        int offsetY = (80 - vHeight) / 2;
        //设置位置, 显示弹框
        mPop.showAtAnchorView(v, 2, 4, offsetX, offsetY)
        ;
    }

    /**
     * Copies the number to the clipboard first, then launches a fixed launcher component of
     * another app as a new task. If that app is not installed, ActivityNotFoundException leads to
     * the not-installed toast, but the number stays copied.
     */
    private void goToWechat() {
        try {
            copyContentToClipboard(tvPhone.getText().toString(), this);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "Label" and confirms
     * with a toast.
     */
    public void copyContentToClipboard(String content, Context context) {
        ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", content));
        showToast("已将手机号复制到剪切板");
    }


    @Override
    protected void createView() {
        // bean and dataPosition must be set before setData, because both setData and initRecord
        // index the list with them.
        dataPosition = getIntent().getIntExtra("position", 0);
        // Defaults to page 1 when the caller passes no page.
        page = getIntent().getIntExtra("page", 1);
        bean = (QuickCallListBean) getIntent().getSerializableExtra("bean");
        search = getIntent().getStringExtra("search");
        etDhxj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDhxj.setBackgroundResource(R.mipmap.et_bg_f);
                } else {
                    etDhxj.setBackgroundResource(R.mipmap.et_bg);
                }
            }
        });

        // setData runs before the player exists. It only fills views and starts the customer
        // fetch, so it does not need the player.
        setData();

        mediaPlayer = new MediaPlayer();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                // Only user drags seek the player. The poller's setProgress calls arrive with
                // isFromUser false, so they never feed back into seekTo.
                if (isFromUser) {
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
        // Only calls with a positive duration have a recording to prepare. Shorter ones leave the
        // player unset and the recording panel hidden.
        if (bean.getData().get(dataPosition).getCall_duration() > 0) {
            initRecord();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the icon returns to play, so the next tap on the button
                // restarts it.
                pressBtn.setImageResource(R.mipmap.play);
            }
        });
    }

    /**
     * 初始化录音
     */
    private void initRecord() {
        // Resets the shared player, points it at the current record's file URL and prepares it
        // asynchronously, and it then starts a new poller. onPrepared sets the total-time label
        // and the seek bar max to the duration in milliseconds. Playback does not start on its
        // own; the play button starts it.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        isStop = false;
        mediaPlayer.reset();
        try {
            Log.e(TAG, "initRecord: url=" + bean.getData().get(dataPosition).getRecord_file_url());
            mediaPlayer.setDataSource(bean.getData().get(dataPosition).getRecord_file_url());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                timeTV.setText(formatime(mediaPlayer.getDuration()));
                seekBar.setMax(mediaPlayer.getDuration());//和进度条关联


            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false from onError makes MediaPlayer call the completion listener,
                // which turns the icon back to play.
                return false;
            }
        });
        // The new poller is stored in thread, so the next record change or onDestroy can interrupt
        // it.
        Thread musicThread = new Thread(new MuiscThread());
        this.thread = musicThread;
        musicThread.start();
    }

    /**
     * Shows the recording panel only for a positive duration, writes the counter, number and start
     * time, and then fetches the customer details for the current record.
     */
    private void setData() {

        Log.e(TAG, "setData: duration=" + bean.getData().get(dataPosition).getCall_duration());
        llRecord.setVisibility(bean.getData().get(dataPosition).getCall_duration() > 0 ? View.VISIBLE : View.GONE);

        // The counter is one-based over the rows loaded so far. Index 2 of 20 shows "3/20", and
        // the total grows as pages are appended.
        tvNum.setText(dataPosition + 1 + "/" + bean.getData().size());
        tvPhone.setText(bean.getData().get(dataPosition).getCalled());
        tvTime.setText(bean.getData().get(dataPosition).getBegin_time());
        initCustomer();
    }

    /**
     * Formats milliseconds as minutes and seconds. The UTC zone keeps the device time zone from
     * adding an offset to the epoch-based Date. For example, 65000 gives "01:05".
     */
    private String formatime(int millis) {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return format.format(date);
    }

    /**
     * Wakes once a second and sends the player's position to the handler while the player exists
     * and isStop is false. The field is copied into a local so that the null check and the
     * position call use the same object.
     */
    class MuiscThread implements Runnable {
        @Override
        public void run() {
            while (mediaPlayer != null && !isStop) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // interrupted when another record is loaded or the screen closes
                    return;
                }
                MediaPlayer player = mediaPlayer;
                try {
                    if (null != player) {
                        handler.sendEmptyMessage(player.getCurrentPosition());
                    }
                } catch (IllegalStateException e) {
                    // released by onDestroy after the check
                    return;
                }

            }
        }
    }

    /**
     * Maps stored levels 0 to 6 to the labels A to F and S. Any other value gives the four-letter
     * text "null".
     */
    private String getLvevlName(int level) {

        switch (level) {
            case 0:
                return "A(意向较强)";
            case 1:
                return "B(意向一般)";
            case 2:
                return "C(意向较弱)";
            case 3:
                return "D(需在跟进)";
            case 4:
                return "E(待筛选)";
            case 5:
                return "F(无需跟进)";
            case 6:
                return "S(已成交)";
        }
        return "null";
    }


    /**
     * Returns the layout that the bound views above are found in.
     */
    @Override
    public int getLayoutId() {

        return R.layout.activity_detail;

    }
}
