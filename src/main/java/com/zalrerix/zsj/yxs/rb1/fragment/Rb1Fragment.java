/*
 * Shows a dial pad over a paged list of call records fetched from the server, and places calls
 * through a number the server hands back. Digits arrive through the pad only, are grouped with
 * spaces as they are typed, and have the spaces removed again before use. Pressing call asks for
 * call-log, phone and audio permissions, posts an unbind request and then a bind request for the
 * typed number. For modes 0 and 3 the returned number is dialed after one second; other modes only
 * tell the user to wait for a callback. Dialing starts the system call screen with request 111 and
 * TelListenerService; when that screen returns in mode 3, the newest call-log entry is uploaded.
 * The fields page and isRefresh are shared between the refresh and load-more listeners and the
 * list response handler, and the tone generator lives from onResume to onDestroy under
 * mToneGeneratorLock.
 */
package com.zalrerix.zsj.yxs.rb1.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.MainActivity;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.TelListenerService;
import com.zalrerix.zsj.yxs.base.BaseFragment;
import com.zalrerix.zsj.yxs.rb1.activity.DetailActivity;
import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb1.bean.QuickCallListBean;
import com.zalrerix.zsj.yxs.rb1.bean.SelfBean;
import com.zalrerix.zsj.yxs.rb2.activity.SearchActivity;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rb1Fragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    private EditText numInputView;
    private ImageButton dialNum1, dialNum2, dialNum3, dialNum4, dialNum5, dialNum6, dialNum7, dialNum8, dialNum9, dialNum0, dialNumStar, dialNumPound, dialCall, dialAddContacts, dialDelete;
    private AudioManager audioManager = null;
    private MainActivity mActivity;
    private ImageView ivJp, ivSearch;
    private View dialpadView;
    private Animation visibleAnima, goneAnima;
    private RelativeLayout rl_num;
    /**
     * One-based page number of the record list. It is raised before each load-more and lowered
     * again when that load fails or returns no rows, so the next load-more asks for the same page
     * again.
     */
    private int page;
    /**
     * Response whose row list backs the adapter. Load-more pages are appended to its list, and the
     * whole object is passed to DetailActivity together with a row position.
     */
    private QuickCallListBean data = null;
    /**
     * After a replacing response this is the same list object as data.getData() and the one passed
     * to setNewData, so loadDataFromNet clearing it also empties the rows that are shown.
     */
    private List<QuickCallListBean.DataBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * True for a first load or a pull-to-refresh, false for load-more. The response handler reads
     * it to choose between replacing and appending, and to choose which finish call to make.
     */
    private boolean isRefresh;
    /******
     * DTMF 拨号音
     ******/
    // 拨号音ToneGenerator透通流(!!不是通话流)
    private static final int DIAL_TONE_STREAM_TYPE = AudioManager.STREAM_MUSIC;
    // DTMF Tone的相对音量
    private static final int TONE_RELATIVE_VOLUME = 50;
    // 按下按钮后拨号音播放持续多久
    private static final int TONE_LENGTH_MS = 150;
    /**
     * Every read and write of mToneGenerator happens inside a synchronized block on this object,
     * in onResume, playTone and onDestroy.
     */
    private Object mToneGeneratorLock = new Object();
    private ToneGenerator mToneGenerator;
    private Vibrator vibrator;


    /**
     * Requests page number page with 20 rows, filtered by the phone stored in Hawk, with the other
     * filters sent empty. For page 3 the query begins admin/bills?page=3&pagesize=20&phone=,
     * followed by the stored value. The base url and the access token also come from Hawk.
     */
    private void initData() {
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(getActivity(), Hawk.get("url") + "admin/bills?page=" + page + "&pagesize=" + 20
                        + "&phone=" + Hawk.get("phone") + "&agent=" + "" + "&start_time=" + "" + "&end_time="
                        + "" + "&caller=" + "" + "&called=" + "",
                Hawk.get("access_token"), QuickCallListBean.class, new RequestCallBack<QuickCallListBean>() {
                    @Override
                    public void requestSuccess(QuickCallListBean json) {
                        stopProgressDialog();
                        if (isRefresh) {
                            // finishRefresh is only called for refresh requests, but
                            // finishLoadMore runs on every success, so a load-more spinner is
                            // stopped whichever mode the request was in.
                            refreshLayout.finishRefresh();
                        }
                        refreshLayout.finishLoadMore();
                        // A non-200 code only shows the server message. The list and page are left
                        // as they were, and page is not rolled back here, unlike the empty-page
                        // and error cases.
                        if (json.getCode() == 200) {
                            // With no refresh answered yet, a page of load-more starts the list.
                            if (isRefresh || data == null) {
                                data = json;
                                list = json.getData();
                                myAdapter.setNewData(list);
                            } else {
                                Log.e("TAG", "requestSuccess: " + json.getData().size());
                                // An empty load-more page steps page back, so the position is not
                                // lost. For example, if page 4 comes back empty, page returns to 3
                                // and the next load-more asks for 4 again.
                                if (json.getData().size() == 0) {
                                    page = page - 1;
                                } else {
                                    // Appends into the list held by data, which is the list the
                                    // last replacing response gave to the adapter, then redraws
                                    // all rows.
                                    data.getData().addAll(json.getData());
                                    myAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            showToast(json.getErrorMsg());
                        }
                    }

                    @Override
                    public void requestError(String errorMsg, int code) {
                        stopProgressDialog();
                        // On a failed load-more, page is lowered so the failed number is retried:
                        // a failed request for page 5 leaves page at 4. A failed refresh keeps
                        // page at 1.
                        if (refreshLayout != null) {
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                page = page - 1;
                                refreshLayout.finishLoadMore();
                            }
                        }

                    }
                });
    }

    @Override
    protected void initView(View view) {
        // Must run first: refreshLayout is filled in by the BindView binding and is used on the
        // next lines.
        ButterKnife.bind(this, view);
        vibrator = (Vibrator) this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes through loadDataFromNet, which resets page to 1 and sets
                // refresh mode before requesting.
                loadDataFromNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request. initData's callbacks undo this when the
                // request fails or returns an empty page.
                page = page + 1;
                isRefresh = false;
                initData();
            }
        });
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        dialpadView = view.findViewById(R.id.dialpad_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter starts with no rows; rows arrive through setNewData when a refresh response
        // succeeds.
        myAdapter = new MyAdapter(R.layout.item_quick_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转详情
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // Passes the whole response object plus the tapped position and the current page.
                // Request code 222 makes onActivityResult reload the list from page 1 when
                // DetailActivity returns.
                intent.putExtra("bean", data);
                intent.putExtra("from", "快拨");
                intent.putExtra("position", position);
                intent.putExtra("page", page);
                intent.putExtra("search", "0");
                startActivityForResult(intent, 222);
            }
        });
        rl_num = view.findViewById(R.id.rl_num);
        ivJp = view.findViewById(R.id.jp);
        ivSearch = view.findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        numInputView = view.findViewById(R.id.number_input_view);
        // With the cursor hidden and the soft keyboard suppressed by disableShowSoftInput below,
        // the pad buttons are the only way to enter text.
        numInputView.setCursorVisible(false);
        numInputView.addTextChangedListener(new TextWatcher() {
            // Length of the text after the last formatting pass. Comparing against it tells an
            // insertion apart from a deletion, because setText replaces the whole string each
            // time.
            int lastContentLength = 0;
            boolean isDelete;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringBuffer stringBuffer = new StringBuffer(s);
                // A length no greater than the last one counts as a deletion. This also covers the
                // nested call made when setContent writes back a shorter string.
                isDelete = s.length() <= lastContentLength;
                if (!isDelete) {
                    // Groups a mobile number 3-4-4. Typing 1381 gives length 4, so a space goes in
                    // at index 3 to make 138 1. The nested watcher call then sees length 5 and
                    // changes nothing. At 138 12345, length 9 puts a space at index 8, so eleven
                    // digits show as 138 1234 5678.
                    if (s.length() == 4 || s.length() == 9) {
                        if (s.length() == 4) {
                            stringBuffer.insert(3, " ");
                        } else {
                            stringBuffer.insert(8, " ");
                        }
                        setContent(stringBuffer);
                    }
                }
                if (isDelete) {
                    // When a deletion leaves length 4 or 9 the text ends in a separator, which is
                    // dropped too. 138 1 becomes 138 after one delete, and 138 1234 5 becomes 138
                    // 1234.
                    if (s.length() == 4 || s.length() == 9) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        setContent(stringBuffer);
                    }
                }
                // Set after any nested setContent pass has finished, so it holds the length of the
                // final text.
                lastContentLength = stringBuffer.length();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A smaller size is used only while the field is empty; any typed text is shown at
                // 25.
                if (s.length() == 0) {
                    numInputView.setTextSize(16);
                } else {
                    numInputView.setTextSize(25);
                }
                // Keeps the caret at the end after each programmatic setText. If that position
                // throws, it retries one place earlier.
                try {
                    numInputView.setSelection(s.length());
                } catch (Exception e) {
                    numInputView.setSelection(s.length() - 1);
                }

            }
        });

        disableShowSoftInput(numInputView);

        dialNum1 = view.findViewById(R.id.dial_num_1);
        dialNum1.setOnClickListener(this);
        // The small keypad icon reopens the dial pad (case R.id.jp in onClick).
        ivJp.setOnClickListener(this);
        // Long presses are handled for 1, star, 0, pound, call and delete; see onLongClick for
        // what each adds.
        dialNum1.setOnLongClickListener(this);

        dialNum2 = view.findViewById(R.id.dial_num_2);
        dialNum2.setOnClickListener(this);

        dialNum3 = view.findViewById(R.id.dial_num_3);
        dialNum3.setOnClickListener(this);

        dialNum4 = view.findViewById(R.id.dial_num_4);
        dialNum4.setOnClickListener(this);

        dialNum5 = view.findViewById(R.id.dial_num_5);
        dialNum5.setOnClickListener(this);

        dialNum6 = view.findViewById(R.id.dial_num_6);
        dialNum6.setOnClickListener(this);

        dialNum7 = view.findViewById(R.id.dial_num_7);
        dialNum7.setOnClickListener(this);

        dialNum8 = view.findViewById(R.id.dial_num_8);
        dialNum8.setOnClickListener(this);

        dialNum9 = view.findViewById(R.id.dial_num_9);
        dialNum9.setOnClickListener(this);

        dialNumStar = view.findViewById(R.id.dial_num_star);
        dialNumStar.setOnClickListener(this);
        dialNumStar.setOnLongClickListener(this);

        dialNum0 = view.findViewById(R.id.dial_num_0);
        dialNum0.setOnClickListener(this);
        dialNum0.setOnLongClickListener(this);

        dialNumPound = view.findViewById(R.id.dial_num_pound);
        dialNumPound.setOnClickListener(this);
        dialNumPound.setOnLongClickListener(this);

        dialAddContacts = view.findViewById(R.id.dial_add_contacts);
        dialAddContacts.setEnabled(true);
        dialAddContacts.setOnClickListener(this);

        dialCall = view.findViewById(R.id.dial_call);
        dialCall.setOnClickListener(this);
        dialCall.setOnLongClickListener(this);
        dialDelete = view.findViewById(R.id.dial_delete);
        dialDelete.setEnabled(true);
        dialDelete.setOnClickListener(this);
        dialDelete.setOnLongClickListener(this);

        // Showing plays visibleAnima on the pad right away. Hiding plays goneAnima and hides the
        // views only when it ends, so the slide-out can be seen.
        visibleAnima = AnimationUtils.loadAnimation(getActivity(), R.anim.push_visible);

        goneAnima = AnimationUtils.loadAnimation(getActivity(), R.anim.push_gone);
        goneAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pad and the number row are both hidden together once the exit animation
                // finishes.
                dialpadView.setVisibility(View.GONE);
                rl_num.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // This is a plain cast, so hosting the fragment in any other activity throws a
        // ClassCastException here. mActivity is used by initUserData to set the red dot.
        mActivity = (MainActivity) getActivity();

    }

    /**
     * setText re-enters the TextWatcher synchronously, which is why onTextChanged only reformats
     * when the length is exactly 4 or 9. Any other length ends the nesting.
     */
    private void setContent(StringBuffer stringBuffer) {
        numInputView.setText(stringBuffer.toString());
    }

    /**
     * Resets to page 1 in refresh mode and empties the current list, and the rows shown, before
     * requesting.
     */
    @Override
    public void loadDataFromNet() {
        // isRefresh must be true before initData runs so the response replaces the rows instead of
        // appending to them.
        page = 1;
        isRefresh = true;
        list.clear();
        myAdapter.notifyDataSetChanged();
        initData();
    }

    /**
     * Fetches the user's own profile and stores its id, p_name, phone, auto_call and deploy_time
     * in Hawk. The stored phone is the filter initData sends. A news count above zero shows the
     * red dot on MainActivity; non-200 codes and errors are ignored.
     */
    private void initUserData() {
        HttpUtils.getHttpMessage(getActivity(), Hawk.get("url") + "admin/users/self",
                Hawk.get("access_token"), SelfBean.class, new RequestCallBack<SelfBean>() {
                    @Override
                    public void requestSuccess(SelfBean json) {
                        if (json.getCode() == 200) {
                            Hawk.put("id", json.getData().getId());
                            Hawk.put("p_name", json.getData().getP_name());
                            Hawk.put("phone", json.getData().getPhone());
                            Hawk.put("auto_call", json.getData().getAuto_call());
                            Hawk.put("deploy_time", json.getData().getDeploy_time());
                            if (json.getData().getNews() > 0) {
                                mActivity.setDot(true);
                            } else {
                                mActivity.setDot(false);
                            }
                        } else {

                        }
                    }

                    @Override
                    public void requestError(String errorMsg, int code) {

                    }
                });
    }

    /**
     * On API 10 and below the input type is cleared. Above that, two method names are tried by
     * reflection, each in its own try, so whichever exists takes effect and a missing one is
     * skipped.
     */
    public void disableShowSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                // ignore
            }
            try {
                Method method = EditText.class
                        .getMethod("setSoftInputShownOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                // ignore
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each digit key plays its DTMF tone, then appends the text stored in the button's tag, so
        // the character added comes from the layout rather than from this code.
        switch (v.getId()) {
            case R.id.dial_num_1:
                playTone(ToneGenerator.TONE_DTMF_1);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_2:
                playTone(ToneGenerator.TONE_DTMF_2);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_3:
                playTone(ToneGenerator.TONE_DTMF_3);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_4:
                playTone(ToneGenerator.TONE_DTMF_4);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_5:
                playTone(ToneGenerator.TONE_DTMF_5);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_6:
                playTone(ToneGenerator.TONE_DTMF_6);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_7:
                playTone(ToneGenerator.TONE_DTMF_7);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_8:
                playTone(ToneGenerator.TONE_DTMF_8);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_9:
                playTone(ToneGenerator.TONE_DTMF_9);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_0:
                playTone(ToneGenerator.TONE_DTMF_0);
                input(v.getTag().toString());
                break;
            case R.id.dial_num_pound:
                // The pound key only plays its tone; a pound character is never typed by a short
                // press.
                playTone(ToneGenerator.TONE_DTMF_P);
                break;
            case R.id.dial_num_star:
                playTone(ToneGenerator.TONE_DTMF_S);
                input(v.getTag().toString());
                break;
            case R.id.dial_delete:
                delete();
                break;
            case R.id.dial_call:
                // Removes the grouping spaces first, so 138 1234 5678 is sent as 13812345678 and a
                // field holding only spaces counts as empty.
                String called = numInputView.getText().toString().replace(" ", "");
                if (called.length() > 0) {
                    // Requests five runtime permissions. The grant callback starts the unbind and
                    // bind sequence, and the deny callback only shows a toast asking the user to
                    // allow every permission.
                    AndPermission.with(getContext())
                            .runtime()
                            .permission(Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE,
                                    Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO)
                            .onGranted(permissions -> {
                                cancelCall(called);
                            })
                            // 用户否定权限的回调。
                            .onDenied(permissions -> {
                                showToast("请同意全部权限");
                            })
                            .start();
                } else {
                    showToast("请输入号码");
                }


                break;
            case R.id.dial_add_contacts:
                // This button hides the pad through goneAnima; the number row disappears with it
                // when the animation ends.
                dialpadView.startAnimation(goneAnima);
                break;
            case R.id.jp:
                // The animation is started before the views are made visible, so the pad slides in
                // as it appears.
                dialpadView.startAnimation(visibleAnima);
                dialpadView.setVisibility(View.VISIBLE);
                rl_num.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search:
                // Opens the search screen with type 3.
                openActivity(new Intent(getContext(), SearchActivity.class).putExtra("type", "3"));
                break;
            default:
                break;
        }
    }

    /**
     * Reset to 0 on success, on error and in onResume. It is only read by the log line in
     * requestError.
     */
    private int count = 0;

    /**
     * Shows a blocking call dialog, then posts an empty body to call/voice-bind/ followed by the
     * number. Modes 0 and 3 dial the returned bind number after a one-second pause. Other modes
     * clear the input and wait for a callback. A non-200 code or a failed request closes the
     * dialog and opens showNotice with its retry button.
     */
    private void getmode(String called) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCallDialog(false, "正在拨打，请稍后");
            }
        });
        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "call/voice-bind/" + called,
                Hawk.get("access_token"), new HashMap<>(), GetModeBean.class,
                new RequestCallBack<GetModeBean>() {
                    @Override
                    public void requestSuccess(GetModeBean json) {
                        if (200 == json.getCode()) {
                            stopCallDialog();
                            // Stored for call(), which passes it to TelListenerService, and for
                            // onActivityResult, where mode 3 triggers the call-log upload.
                            mode = json.getData().getMode();
                            if (json.getData().getMode() == 0 || json.getData().getMode() == 3) {
                                showCallDialog(false, "操作成功，正在拨打请稍后，中间号：" + json.getData().getBind());
                                // The one-second wait runs on a new thread so the main thread is
                                // not blocked while the dialog shows the bind number; the dial
                                // itself goes back onto the UI thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                            // null once the user has left the screen: nothing is dialed
                                            Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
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
                                // Nothing is dialed locally in these modes; the typed number is
                                // cleared.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("请等待回拨");
                                        numInputView.setText("");
                                    }
                                });
                            }
                            count = 0;
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopCallDialog();
                                    showNotice(json.getErrorMsg());
                                }
                            });

                        }
                    }

                    @Override
                    public void requestError(String errorMsg, int code) {
                        Log.e("hdc", "requestError: count=" + count);
                        count = 0;
                        getActivity().runOnUiThread(new Runnable() {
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
     * Shows a dialog with the given message and two buttons. Retry dismisses the dialog and runs
     * the whole unbind and bind sequence again with whatever number is in the field now, spaces
     * removed.
     */
    public void showNotice(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TipDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_notice, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(msg);
        TextView tv_retry = view.findViewById(R.id.tv_retry);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setContentView(view);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cancelCall(numInputView.getText().toString().replace(" ", ""));
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Posts an empty body to call/unbind and does nothing with its answer. The bind request in
     * getmode is issued right after the unbind request is posted, and nothing here waits on the
     * unbind reply.
     */
    private void cancelCall(String called) {
        Map<String, String> params = new HashMap<>();
        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "call/unbind",
                Hawk.get("access_token"), params, GetModeBean.class,
                new RequestCallBack<GetModeBean>() {
                    @Override
                    public void requestSuccess(GetModeBean json) {
                        json.getCode();
                    }

                    @Override
                    public void requestError(String errorMsg, int code) {

                    }
                });
        getmode(called);
    }

    /**
     * Plays no tone in silent or vibrate ringer mode, or when the generator is missing. Otherwise
     * the tone lasts TONE_LENGTH_MS, 150 ms.
     */
    void playTone(int tone) {

        int ringerMode = audioManager.getRingerMode();
        // 校验响铃模式是否为正常
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            return;
        }
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                return;
            }
            mToneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
    }

    /**
     * Replaces the whole text rather than inserting at the caret. The TextWatcher therefore sees
     * the full new string and applies the grouping spaces.
     */
    private void input(String text) {
        //获取输入框中的内容
        String number = numInputView.getText().toString();
        numInputView.setText(number + text);
    }

    /**
     * 删除
     */
    private void delete() {
        // Removes the last character. When that exposes a trailing separator, the TextWatcher
        // drops it as well, so one press turns 138 1 into 138.
        String number = numInputView.getText().toString();
        if (number.length() == 0) {
            return;
        }
        String shortened = number.substring(0, number.length() - 1);
        numInputView.setText(shortened);
        // Hides the caret again once the field is empty.
        if (numInputView.getText().toString().length() <= 0) {
            numInputView.setCursorVisible(false);
        }
    }

    //重置拨号盘
    private void resetDialpad() {
        numInputView.setText("");
    }

    /**
     * Mode of the latest successful bind. Value 3 makes the return from the call screen upload the
     * call-log entry, and that path resets it to 0.
     */
    private int mode;

    /**
     * Starts ACTION_CALL for a tel: uri with request code 111, so onActivityResult can tell when
     * the call screen returns. Starts TelListenerService with CallNum and mode, then closes the
     * call dialog and clears the pad.
     */
    private void call(String called) {
        Uri uri = Uri.parse("tel:" + called);
        startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 111);
        Intent intent = new Intent(getActivity(), TelListenerService.class);
        intent.putExtra("CallNum", called);
        intent.putExtra("mode", mode);
        getActivity().startService(intent);
        stopCallDialog();
        resetDialpad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("hdc", "onActivityResult: requestCode=" + requestCode);
        if (requestCode == 111) {
            // 手机刚挂断时，延迟0.5秒查询通话记录，然后上传接口
            if (mode == 3) {
                // Reset before the thread starts, so a later return with code 111 does not upload
                // the same call again.
                mode = 0;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The half-second wait runs on the worker thread before the call log
                            // is read.
                            Thread.sleep(500);
                            // Reads the latest call-log entry here, inside the try, and uploads it
                            // only when it has a non-empty number.
                            Map map = ContactsUtil.getCall(getActivity());
                            String number = (String) map.get("number");
                            String time = (String) map.get("time");
                            // Unboxing a missing duration throws a NullPointerException inside the
                            // try, which ends in the failure toast instead of an upload.
                            int duration = (Integer) map.get("duration");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (number != null && !number.equals("")) {
                                        updateCall(duration, number, time);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while waiting or reading the log reports the failure
                            // on the UI thread; nothing is uploaded.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("查询通话记录失败");
                                }
                            });

                        }
                    }
                }.start();
            }
        } else if (requestCode == 222) {
            // Returning from DetailActivity reloads the list from page 1.
            loadDataFromNet();
        }
    }

    /**
     * Posts the duration, called number and start time to call/bill behind a progress dialog.
     * Success is silent; a non-200 code or a failed request shows a toast.
     */
    private void updateCall(int duration, String called, String time) {
        showProgressDialog(false, "请稍侯...");
        Map<String, String> params = new HashMap<>();
        params.put("duration", duration + "");
        params.put("called", called);
        params.put("start_time", time);
        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "call/bill",
                Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
                    @Override
                    public void requestSuccess(LoginBean json) {
                        stopProgressDialog();
                        if (200 == json.getCode()) {

                        } else {
                            showToast(json.getErrorMsg());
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
    public void onResume() {
        super.onResume();
        // The tone volume depends on the current music stream volume. At 12 the tone is 50, at 7
        // it is 55, at 3 it is 60. It only takes effect when the generator is created here.
        int ringVolume = audioManager.getStreamVolume(DIAL_TONE_STREAM_TYPE);
        // 适情而变
        int toneVolume = ringVolume > 10 ? 50 : ringVolume > 5 ? 55 : 60;
        //创建音频发送器
        synchronized (mToneGeneratorLock) {
            // The generator is created once, reused across resumes and released in onDestroy. If
            // the constructor throws, the field stays null so playTone does nothing.
            if (mToneGenerator == null) {
                try {
                    //创建发送器
                    mToneGenerator = new ToneGenerator(DIAL_TONE_STREAM_TYPE, toneVolume);
                    // While this screen is shown, the hardware volume keys adjust the music stream
                    // that the tones use.
                    getActivity().setVolumeControlStream(DIAL_TONE_STREAM_TYPE);
                } catch (RuntimeException e) {
                    mToneGenerator = null;
                }
            }
        }
        count = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the generator and clears the field under the lock, so a playTone running at the
        // same time sees null and returns.
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                mToneGenerator.release();
                mToneGenerator = null;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false for key 1 leaves the long press unconsumed, so the normal click also
        // runs on release and adds its tag text. Every other case returns true and blocks the
        // click.
        switch (v.getId()) {
            case R.id.dial_num_1:
                if (TextUtils.isEmpty(numInputView.getText().toString())) {
                    // Voicemail is called only when nothing has been typed yet.
                    Uri uri = Uri.parse("voicemail:");
                    startActivity(new Intent(Intent.ACTION_CALL, uri));
                }
                return false;
            case R.id.dial_num_0:
                playTone(ToneGenerator.TONE_DTMF_0);
                // Long-pressing 0 adds a plus sign, star adds a comma and pound adds a semicolon,
                // each after its own tone.
                input("+");
                break;
            case R.id.dial_num_star:
                playTone(ToneGenerator.TONE_DTMF_S);
                input(",");
                break;
            case R.id.dial_num_pound:
                playTone(ToneGenerator.TONE_DTMF_P);
                input(";");
                break;
            case R.id.dial_delete:
                // Clears the whole number at once.
                numInputView.setText("");
                resetDialpad();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public int getContentView() {
        // Layout inflated for this fragment.
        return R.layout.fragment_rb1;
    }

    /**
     * Binds one call record to a row. A record whose call_result equals the connected string is
     * shown as connected, with its duration in seconds and the call_yes colour set; any other
     * result hides the duration row and uses the call_no set.
     */
    class MyAdapter extends BaseQuickAdapter<QuickCallListBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, QuickCallListBean.DataBean item) {
            holder.setText(R.id.tv_phone, item.getCalled());
            holder.setText(R.id.tv_time, item.getBegin_time());
            holder.setText(R.id.tv_status, (item.getCall_result().equals("正常接听") ? "已接通" : "未接通"));
            if (item.getCall_result().equals("正常接听")) {
                holder.setText(R.id.tv_call_dur, item.getCall_duration() + "秒");
                holder.setVisible(R.id.rl_call_dur, true);
            } else {
                holder.setVisible(R.id.rl_call_dur, false);
            }
            holder.setBackgroundRes(R.id.ll_status_ybd, (item.getCall_result().equals("正常接听") ? R.mipmap.k_g : R.mipmap.k_o));
            holder.setBackgroundRes(R.id.rl_sim_bg, (item.getCall_result().equals("正常接听") ? R.mipmap.sim_g : R.mipmap.sim_o));
            holder.setTextColor(R.id.tv_sim, (item.getCall_result().equals("正常接听") ? getResources().getColor(R.color.call_yes) : getResources().getColor(R.color.call_no)));
            holder.setTextColor(R.id.tv_status, (item.getCall_result().equals("正常接听") ? getResources().getColor(R.color.call_yes) : getResources().getColor(R.color.call_no)));
        }
    }

}
