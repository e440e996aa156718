/*
 * Shows a paged, filterable list of customer records fetched from the server, and runs a dialing
 * flow over those records. Pull-to-refresh and refresh() restart at page 1 through
 * loadDataFromNet, and load-more advances page; both end in initDta, which fills list and data.
 * With the auto switch on and Hawk's auto_call equal to 1, a seconds picker sets time, then a
 * popup lists the same rows. Tapping a row asks for call permissions, waits deploy_time seconds,
 * then gets a bind number through cancelCall and getmode and dials it. The dial returns through
 * onActivityResult with code 111, which may upload the newest call-log entry and then opens
 * AutoCallActivity, whose return (code 222) reloads the list; the second switch starts or stops
 * CallService and keeps the choice in Hawk under isOpen.
 */
package com.zalrerix.zsj.yxs.rb2.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrerix.zsj.yxs.CallService;
import com.zalrerix.zsj.yxs.R;
import com.zalrerix.zsj.yxs.TelListenerService;
import com.zalrerix.zsj.yxs.base.BaseFragment;
import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb2.activity.AutoCallActivity;
import com.zalrerix.zsj.yxs.rb2.activity.KehuDetailActivity;
import com.zalrerix.zsj.yxs.rb2.bean.HlxsListBean;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.yanzhenjie.permission.AndPermission;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The progress and call dialogs, showToast and the loadDataFromNet and getContentView hooks are
 * inherited from BaseFragment, and this class overrides the two hooks.
 */
public class HlxsFragment extends BaseFragment {


    /**
     * Shows the total from the last successful response, or zero after a failed refresh.
     */
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Main list adapter, built with isCall false so each row gets the detail-screen click and the
     * right-hand action.
     */
    private MyAdapter myAdapter;
    /**
     * Last full response from a refresh, or the first page that arrived while no refresh had
     * succeeded; once set, list and data.getData() are the same List object, so appends through
     * either are seen by both and by the popup adapter.
     */
    private HlxsListBean data = null;
    /**
     * Rows shared by myAdapter and the call popup; initDta swaps in the response's list on
     * refresh, and once that list is also data.getData(), clear() here empties both.
     */
    List<HlxsListBean.DataBean> list = new ArrayList<>();
    /**
     * 1-based page number sent to the server. Load-more raises it before the request, and an empty
     * page, a non-200 code or a request error during load-more steps it back, so it ends on the
     * last page that actually loaded.
     */
    private int page;
    @BindView(R.id.sb_button)
    Switch sb_button;
    @BindView(R.id.sb_db)
    Switch sb_db;

    /**
     * Holds whichever popup is showing: first the seconds picker from showSelectTime, then the
     * call-list popup from initUncall.
     */
    EasyPopup mTimePop;
    /**
     * Seconds chosen in the picker and passed to AutoCallActivity; it stays 30 until
     * onItemSelected fires.
     */
    private int time = 30;
    private boolean isOutCall = false;


    /**
     * Filter values stored by refresh and appended by initDta as query parameters; an empty string
     * sends the parameter with no value.
     */
    String level = "";
    String call_num = "";
    String start_time = "";
    String end_time = "";
    String call_status = "";

    /**
     * Stores new filters and empties the list at once, then lets autoRefresh show the refresh
     * header; autoRefresh fires onRefresh, so the actual request goes through loadDataFromNet.
     */
    public void refresh(String level, String call_num, String start_time, String end_time, String call_status) {
        this.level = level;
        this.call_num = call_num;
        this.start_time = start_time;
        this.end_time = end_time;
        this.call_status = call_status;
        page = 1;
        isRefresh = true;
        list.clear();
        myAdapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
    }

    /**
     * Read by initDta's callbacks when a reply arrives, to pick which animation to finish and
     * whether to replace or append rows; it is set before each request.
     */
    private boolean isRefresh;


    @Override
    protected void initView(View rootView) {
        // Binding must come first, because the @BindView fields stay null until it runs and the
        // listeners below use them.
        ButterKnife.bind(this, rootView);
        Log.e("hdc", "initView: AUTOCALL=" + Hawk.get("auto_call"));
        // Only turning the auto switch on does anything; turning it off is done by the popup close
        // buttons and by onResume.
        sb_button.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Log.e("hdc", "onCheckedChanged: isChecked" + isChecked);
            if (isChecked) {
                Log.e("hdc", "onCheckedChanged: aaaaaaaaaaaaa =" + Hawk.get("auto_call").equals("1"));
                // An auto_call value of 1 opens the seconds picker; any other value shows a toast
                // and unchecks the switch, which runs this listener again with false and does
                // nothing more.
                if ((int) Hawk.get("auto_call") == 1) {
                    showSelectTime();
                } else {
                    showToast("您尚未开通自动外呼权限，请联系代理商！");
                    sb_button.setChecked(false);
                }
            }
        });
        // Starts CallService when checked and stops it when unchecked, storing 1 or 0 under isOpen
        // so onResume can restore the switch.
        sb_db.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Log.e("hdc", "onCheckedChanged: isChecked" + isChecked);
            if (isChecked) {
                Hawk.put("isOpen", 1);
                getActivity().startService(new Intent(getActivity(), CallService.class));
            } else {
                Hawk.put("isOpen", 0);
                getActivity().stopService(new Intent(getActivity(), CallService.class));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新 清空datas
                loadDataFromNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载更多
                ++page;
                isRefresh = false;
                initDta();
            }
        });
        // The row layout must contain R.id.content and R.id.right, because convert wires both of
        // them in this mode.
        myAdapter = new MyAdapter(R.layout.item_hlxs, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(myAdapter);
        // Only R.id.content is registered as a child click (in convert, when isCall is false), so
        // that is the only id this switch handles.
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.content:
                        Intent intent = new Intent(getContext(), KehuDetailActivity.class);
                        // Sends the whole response bean together with the row position and current
                        // page; request code 222 makes onActivityResult reload from page 1 when
                        // the detail screen returns.
                        intent.putExtra("bean", data);
                        intent.putExtra("from", 1);
                        intent.putExtra("position", position);
                        intent.putExtra("page", page);
                        intent.putExtra("search", "0");
                        startActivityForResult(intent, 222);
                        break;
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_hlxs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The data parameter hides the field only inside this method; initCallFinishPop still
        // reads the field.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("hdc", "onActivityResult: 111");
        // Code 222 is the return from the detail screen or AutoCallActivity; code 111 is the
        // return from the dial intent started in call().
        if (requestCode == 222) {
            loadDataFromNet();
        } else if (requestCode == 111) {
            // The newest call-log entry is uploaded only when the last bind reply set mode to 3.
            // Resetting mode to 0 keeps a later 111 result from uploading again.
            if (mode == 3) {
                mode = 0;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //查询通话记录
                        try {
                            // Waits half a second off the UI thread and reads the newest call-log
                            // entry there too, then uploads it on the UI thread.
                            Thread.sleep(500);
                            // Any exception here, such as a null map or a missing duration entry
                            // unboxed to int, ends in the failure toast on the UI thread.
                            Map<String, Object> lastCall = ContactsUtil.getCall(getActivity());
                            String called = (String) lastCall.get("number");
                            String startTime = (String) lastCall.get("time");
                            int duration = (int) lastCall.get("duration");
                            getActivity().runOnUiThread(() -> {
                                // A null or empty number skips the upload.
                                if (called != null && !called.equals("")) {
                                    updateCall(duration, called, startTime);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(() -> {
                                showToast("查询通话记录失败");
                            });
                        }
                    }
                }.start();
            }
            // This runs right after the thread starts, not after it ends, so AutoCallActivity
            // opens while the call-log read and upload may still be pending.
            initCallFinishPop();
        }
    }

    /**
     * Posts the call's duration, number and start time to call/bill behind a blocking progress
     * dialog. A reply with code 200 needs nothing further; any other code, or a request error,
     * shows the message.
     */
    private void updateCall(int duration, String called, String startTime) {
        showProgressDialog(false, "请稍侯...");
        Map<String, Object> params = new HashMap<>();
        params.put("duration", "" + duration);
        params.put("called", called);
        params.put("start_time", startTime);
        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "call/bill", Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean json) {
                stopProgressDialog();
                if (200 == json.getCode()) {
                } else {
                    showToast(json.getErrorMsg());
                }
            }

            @Override
            public void requestError(final String error, int code) {
                stopProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Opens AutoCallActivity with the response bean, the row that was dialed (callPosition), the
     * page and the chosen seconds. Its return under code 222 reloads the list.
     */
    private void initCallFinishPop() {
        Intent intent = new Intent(getContext(), AutoCallActivity.class);
        intent.putExtra("bean", data);
        intent.putExtra("position", callPosition);
        intent.putExtra("page", page);
        intent.putExtra("time", time);
        startActivityForResult(intent, 222);
    }

    @Override
    public void loadDataFromNet() {
        // Resets to page 1 and clears the visible rows before the request, so initDta's success
        // branch replaces data instead of appending to it.
        page = 1;
        isRefresh = true;
        list.clear();
        myAdapter.notifyDataSetChanged();
        initDta();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The auto switch always comes back off; if it was on, the change runs its listener with
        // false, which does nothing.
        sb_button.setChecked(false);
        // Hawk returns the stored Integer, or 0 when none is stored. If the restored state differs
        // from the switch's current one, the switch listener runs and starts or stops CallService
        // again.
        if (Hawk.get("isOpen", 0) == 0) {
            sb_db.setChecked(false);
        } else {
            sb_db.setChecked(true);
        }
    }

    /**
     * Index of the row tapped in the call popup, set in PopItemClickListener and sent to
     * AutoCallActivity.
     */
    int callPosition;

    /**
     * Waits off the UI thread before dialing, then posts CancelCallRunnable back to the UI thread.
     * For example, a stored deploy_time of 3 gives a 3000 ms sleep, and the default of 0 posts it
     * at once.
     */
    private class DialDelayThread extends Thread {
        final PopItemClickListener itemListener;
        final int position;

        public DialDelayThread(PopItemClickListener popItemClickListener, int position) {
            itemListener = popItemClickListener;
            this.position = position;
        }

        @Override
        public void run() {
            super.run();
            long delayMillis = 1000 * Hawk.get("deploy_time", 0);
            try {
                Thread.sleep(delayMillis);
                // The fragment is reached through the listener chain: PopItemClickListener to
                // CallPopViewListener to the fragment.
                itemListener.popListener.fragment.getActivity().runOnUiThread(new CancelCallRunnable(this));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the call popup's contents. It uses a second MyAdapter in isCall mode, which adds no
     * detail click and no right-hand action, and row taps go to PopItemClickListener.
     */
    class CallPopViewListener implements EasyPopup.OnViewListener {

        final HlxsFragment fragment;

        CallPopViewListener(HlxsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void initViews(View view, EasyPopup popup) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            ImageView iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new PopCloseClickListener(this));
            MyAdapter adapter = fragment.new MyAdapter(R.layout.item_call, true);
            adapter.setOnItemClickListener(new PopItemClickListener(this));
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // Hands over fragment.list itself, so a tapped position indexes fragment.list, which
            // is what CancelCallRunnable reads.
            adapter.setNewData(fragment.list);
        }


    }

    class CancelCallRunnable implements Runnable {

        /**
         * Thread whose itemListener and position identify the tapped row.
         */
        final DialDelayThread thread;

        CancelCallRunnable(DialDelayThread dialDelayThread) {
            thread = dialDelayThread;
        }

        @Override
        public void run() {
            // Stores the tapped row's phone number in telphone so showNotice's retry can dial the
            // same number again.
            thread.itemListener.popListener.fragment.telphone = thread.itemListener.popListener.fragment.list.get(thread.position).getTelphone();
            thread.itemListener.popListener.fragment.cancelCall(thread.itemListener.popListener.fragment.telphone);
        }
    }

    /**
     * Dismisses the call popup and unchecks the auto switch, so the switch state matches a closed
     * flow.
     */
    class PopCloseClickListener implements View.OnClickListener {

        final CallPopViewListener popListener;

        PopCloseClickListener(CallPopViewListener callPopViewListener) {
            popListener = callPopViewListener;
        }

        @Override
        public void onClick(View view) {
            popListener.fragment.mTimePop.dismiss();
            popListener.fragment.sb_button.setChecked(false);
        }
    }

    /**
     * Asks for the call-log, call, outgoing-call and audio permissions at runtime before dialing.
     * On grant it closes the popup and remembers the row; on denial it only shows a toast.
     */
    class PopItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        final CallPopViewListener popListener;

        PopItemClickListener(CallPopViewListener callPopViewListener) {
            popListener = callPopViewListener;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            AndPermission.with(popListener.fragment.getContext())
                    .runtime()
                    .permission(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                            Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.RECORD_AUDIO)
                    .onGranted(permissions -> {
                        popListener.fragment.mTimePop.dismiss();
                        popListener.fragment.callPosition = position;
                        // The call dialog opened here is closed by getmode when the bind reply
                        // arrives, or by call() after dialing.
                        popListener.fragment.showCallDialog(false, "正在拨打，请稍后");
                        //延时拨打
                        new DialDelayThread(this, position).start();
                    })
                    .onDenied(permissions -> {
                        popListener.fragment.showToast("请同意全部权限");
                    })
                    .start();

        }
    }

    /**
     * Binds one customer row for either list. isCall false adds the detail click and the
     * right-hand action; isCall true leaves the row plain for the call popup.
     */
    class MyAdapter extends BaseQuickAdapter<HlxsListBean.DataBean, BaseViewHolder> {
        boolean isCall;

        public MyAdapter(int layoutResId, boolean isCall) {
            super(layoutResId);
            this.isCall = isCall;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, HlxsListBean.DataBean item) {
            holder.setText(R.id.tv_phone, item.getTelphone());
            holder.setText(R.id.tv_time, item.getCreate_time());
            // A null remark and an empty remark both hide the summary line.
            if (item.getRemarks() == null) {
                holder.setVisible(R.id.tv_xj, false);
            } else if (item.getRemarks().equals("")) {
                holder.setVisible(R.id.tv_xj, false);
            } else {
                holder.setVisible(R.id.tv_xj, true);
                holder.setText(R.id.tv_xj, "电话小结：" + item.getRemarks());
            }
            // A positive call_num shows the "called" block with its count; 0 or less shows the
            // "not called" block.
            if (item.getCall_num() > 0) {
                holder.setVisible(R.id.ll_status_wbd, false);
                holder.setVisible(R.id.ll_status_ybd, true);
                holder.setText(R.id.tv_status, "已拨打" + item.getCall_num() + "次");
            } else {
                holder.setVisible(R.id.ll_status_ybd, false);
                holder.setVisible(R.id.ll_status_wbd, true);
            }
            if (item.getName() == null) {
                holder.setVisible(R.id.ll_company_name, false);
            } else if (item.getName().equals("")) {
                holder.setVisible(R.id.ll_company_name, false);
            } else {
                holder.setVisible(R.id.ll_company_name, true);
                holder.setText(R.id.tv_company_name, item.getName());
            }
            //意向标签
            if (item.getLevel() == 0) {
                holder.setText(R.id.tv_yxbq, "A(意向较强)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_a);
            } else if (item.getLevel() == 1) {
                holder.setText(R.id.tv_yxbq, "B(意向一般)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_b);
            } else if (item.getLevel() == 2) {
                holder.setText(R.id.tv_yxbq, "C(意向较弱)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_c);
            } else if (item.getLevel() == 3) {
                holder.setText(R.id.tv_yxbq, "D(需在跟进)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_d);
            } else if (item.getLevel() == 4) {
                holder.setText(R.id.tv_yxbq, "E(待筛选)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_e);
            } else if (item.getLevel() == 5) {
                holder.setText(R.id.tv_yxbq, "F(无需跟进)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_f);
            } else if (item.getLevel() == 6) {
                holder.setText(R.id.tv_yxbq, "S(已成交)");
                holder.setBackgroundRes(R.id.rl_yxbq, R.mipmap.yx_s);
            } else {
                holder.setText(R.id.tv_yxbq, "");
                holder.setBackgroundColor(R.id.rl_yxbq, getResources().getColor(R.color.transparent));
            }
            if (!isCall) {
                holder.addOnClickListener(R.id.content);
                // The click listener is set on every bind, so a recycled view always acts on the
                // item it currently shows. It posts the item's id with type 2 to admin/customer/to
                // and reloads from page 1 on code 200.
                RelativeLayout rl_ky = holder.getView(R.id.right);
                rl_ky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog(false, "请稍侯...");
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", "" + item.getId());
                        params.put("type", "2");
                        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "admin/customer/to", Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
                            @Override
                            public void requestSuccess(LoginBean json) {
                                stopProgressDialog();
                                if (200 == json.getCode()) {
                                    showToast("操作成功");
                                    loadDataFromNet();
                                } else {
                                    showToast(json.getErrorMsg());
                                }
                            }

                            @Override
                            public void requestError(final String error, int code) {
                                stopProgressDialog();
                                showToast(error);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Fetches one page of 50 rows with type 1 and the current filters. A refresh, or the first
     * success while data is still null, replaces data and list; a load-more appends its rows. For
     * example, if page 3 comes back with no rows, page returns to 2 and the rows already shown
     * stay.
     */
    private void initDta() {
        showProgressDialog(false, "加载中");
        HttpUtils.getHttpMessage(getActivity(), Hawk.get("url")
                + "admin/customer/list?" + "page=" + page + "&pagesize=50&type=1" +
                "&level=" + level + "&start_time=" + start_time +
                "&call_num=" + call_num + "&end_time=" + end_time + "&call_status=" + call_status, Hawk.get("access_token"), HlxsListBean.class, new RequestCallBack<HlxsListBean>() {
            @Override
            public void requestSuccess(HlxsListBean json) {
                stopProgressDialog();
                if (isRefresh) {
                    // The matching refresh or load-more animation is finished before the code is
                    // checked, so it stops whatever the reply holds.
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (json.getCode() == 200) {
                    // The data == null case covers a load-more whose reply arrives before any
                    // refresh has succeeded.
                    if (isRefresh || data == null) {
                        data = json;
                        list = json.getData();
                        myAdapter.setNewData(list);
                    } else {
                        Log.e("TAG", "requestSuccess: " + json.getData().size());
                        if (json.getData().size() == 0) {
                            --page;
                        } else {
                            // Appending through data.getData() also grows list and both adapters'
                            // rows, because they are one list object.
                            data.getData().addAll(json.getData());
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                    // The total comes from the server, not from the number of rows loaded so far.
                    tv_num.setText("共有" + json.getTotal() + "条记录");

                } else {
                    showToast(json.getErrorMsg());
                    // A failed load-more keeps the rows and count shown and steps page back.
                    if (isRefresh) {
                        tv_num.setText("共有0条记录");
                    } else {
                        --page;
                    }
                }
            }

            @Override
            public void requestError(final String error, int code) {
                // A failed refresh shows a zero count but keeps whatever rows are still in the
                // list; a failed load-more only steps page back.
                stopProgressDialog();
                if (isRefresh) {
                    tv_num.setText("共有0条记录");
                    refreshLayout.finishRefresh();
                } else {
                    --page;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Shows a picker with 60 labels, from 1 to 60 seconds. OK closes it and opens the call popup
     * through initUncall; the close icon closes it and unchecks the switch. Outside touches are
     * disabled and the back key is swallowed, so only these two buttons close it.
     */
    private void showSelectTime() {
        mTimePop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_number_picker)
                .setFocusAndOutsideEnable(false).setBackgroundDimEnable(true)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup popup) {
                        LoopView loopView = view.findViewById(R.id.loopView); //初始化LoopView控件
                        Button bt_ok = view.findViewById(R.id.bt_ok);
                        ImageView iv_close = view.findViewById(R.id.iv_close);
                        bt_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTimePop.dismiss();
                                initUncall();
                            }
                        });
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTimePop.dismiss();
                                sb_button.setChecked(false);
                            }
                        });
                        //设置数据
                        List<String> secondLabels = new ArrayList<>();
                        for (int i = 1; i < 61; i++) {
                            secondLabels.add(i + "秒");
                        }
                        loopView.setListener(new OnItemSelectedListener() {//新建监听事件，内部继承OnItemSelectedListener接口，在接口中定义了选择触发条目结束的方法，覆写这个方法就可以获得选择触发的条目
                            @Override
                            public void onItemSelected(int i) {
                                // Index i maps to i+1 seconds, so index 0 gives 1 and index 59
                                // gives 60.
                                time = i + 1;
                            }
                        });
                        loopView.setCenterTextColor(getResources().getColor(R.color.color_theme));
                        loopView.setOuterTextColor(getResources().getColor(R.color.picture_color_black));
                        loopView.setItems(secondLabels);//添加数据
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                Log.e("hdc", "onKey: ");
                                // Returning true on the back key's ACTION_DOWN consumes it while
                                // the popup view has focus, which is why the view is made
                                // focusable above.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).apply();
        // The anchor is looked up in the host activity's layout, not in the fragment's root view.
        View anchor = getActivity().findViewById(R.id.view);
        mTimePop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replaces mTimePop with the call-list popup, centered on the screen; its contents come from
     * CallPopViewListener.
     */
    private void initUncall() {
        mTimePop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_call_picker)
                .setFocusAndOutsideEnable(false).setBackgroundDimEnable(true)
                .setOnViewListener(new CallPopViewListener(this))
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }).apply();
        View anchor = getActivity().findViewById(R.id.view);
        mTimePop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * 解除绑定后重新绑定拨打
     */
    final void cancelCall(String phoneNum) {
        // Posts call/unbind with no parameters and ignores its reply, then calls getmode right
        // away without waiting, so both requests go out back to back.
        Map<String, Object> params = new HashMap<>();
        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "call/unbind", Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean json) {
                json.getCode();
            }

            @Override
            public void requestError(final String error, int code) {
            }
        });
        getmode(phoneNum);
    }

    /**
     * Reset to 0 after each bind reply or error; otherwise it is only logged.
     */
    private int count = 0;
    /**
     * Mode from the last successful bind reply. call() passes it to TelListenerService, and
     * onActivityResult checks it for the value 3.
     */
    private int mode = 0;

    /**
     * Posts type 1 to call/voice-bind/ followed by the phone number. On code 200 it stores the
     * mode: modes 0 and 3 show the bind number, wait one second off the UI thread and dial it, and
     * any other mode only shows a toast. A non-200 code or a request error closes the call dialog
     * and opens showNotice.
     */
    private void getmode(String phoneNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        HttpUtils.postHttpMessage(getActivity(), Hawk.get("url") + "call/voice-bind/" + phoneNum, Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(final GetModeBean json) {
                if (200 == json.getCode()) {
                    stopCallDialog();
                    mode = json.getData().getMode();
                    if (json.getData().getMode() == 0 || json.getData().getMode() == 3) {
                        showCallDialog(false, "操作成功，正在拨打请稍后，中间号：" + json.getData().getBind());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The one-second sleep runs on its own thread so the UI stays
                                    // responsive, and call() is posted back to the UI thread
                                    // because it starts an activity and a service.
                                    Thread.sleep(1000);
                                    getActivity().runOnUiThread(new Runnable() {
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
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("请等待回拨");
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
            public void requestError(final String error, int code) {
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
     * 绑定通知
     */
    public void showNotice(String msg) {
        // Builds a modal notice that can't be dismissed by the back key or an outside touch. Retry
        // runs cancelCall again with telphone, and cancel skips the call and opens
        // AutoCallActivity through initCallFinishPop.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TipDialog);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_notice, null);
        TextView tv_message = dialogView.findViewById(R.id.tv_title);
        tv_message.setText(msg);
        TextView tv_retry = dialogView.findViewById(R.id.tv_retry);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Called after show(), because the dialog installs its own layout when first shown;
        // setting dialogView now replaces it.
        dialog.setContentView(dialogView);

        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelCall(telphone);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initCallFinishPop();
            }
        });

    }


    /**
     * Number of the row being dialed, set by CancelCallRunnable and reused by showNotice's retry.
     */
    String telphone;

    /**
     * Dials the bind number with ACTION_CALL under request code 111, so the return lands in
     * onActivityResult's upload path. It then starts TelListenerService with the number and
     * current mode, and closes the call dialog.
     */
    private void call(String called) {
        Uri telUri = Uri.parse("tel:" + called);
        Intent callIntent = new Intent(Intent.ACTION_CALL, telUri);
        startActivityForResult(callIntent, 111);
        //开启监听服务
        Intent intent = new Intent(getActivity(), TelListenerService.class);
        intent.putExtra("CallNum", called);
        intent.putExtra("mode", mode);
        getActivity().startService(intent);
        stopCallDialog();
    }
}
