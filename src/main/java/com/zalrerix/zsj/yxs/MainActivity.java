/*
 * Runs the app's three-tab main screen and a dialing flow driven by a WebSocket and by in-app
 * broadcasts. Startup builds the tab items, attaches them to the FragmentTabHost, runs the update
 * check, seeds default note phrases in Hawk, registers the broadcast receiver and fetches the user
 * profile. A successful profile response caches fields in Hawk and opens a socket keyed by the
 * user id. A socket message with action "call" passes through a permission request, cancelCall,
 * getmode and finally call, which dials and starts TelListenerService. The number and mode fields
 * are shared by these paths and by the retry dialog, and a mode of 3 makes onActivityResult report
 * the latest call-log entry through updateCall.
 */
package com.zalrerix.zsj.yxs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.awen.contact.widget.StatusBarUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.LoginBean;
import com.zalrerix.zsj.yxs.rb1.bean.SelfBean;
import com.zalrerix.zsj.yxs.rb1.fragment.Rb1Fragment;
import com.zalrerix.zsj.yxs.rb2.fragment.Rb2Fragment;
import com.zalrerix.zsj.yxs.rb4.activity.ZdfyActivity;
import com.zalrerix.zsj.yxs.rb4.fragment.Rb4Fragment;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.MyToast;
import com.zalrerix.zsj.yxs.utils.UpdateUtils;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.zalrerix.zsj.yxs.widget.BaseCallDialog;
import com.zalrerix.zsj.yxs.widget.BaseProgressDialog;
import com.zalrerix.zsj.yxs.widget.FragmentTabHost;
import com.kongzue.dialog.v3.MessageDialog;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.AndPermission;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketSetting;
import com.zhangke.websocket.response.ErrorResponse;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTabChangeListener so that setTab can register the activity itself as the tab host's
 * listener.
 */
public class MainActivity extends AppCompatActivity implements TabHost.OnTabChangeListener {
    @BindView(android.R.id.tabs)
    TabWidget tabs;
    @BindView(android.R.id.tabhost)
    FragmentTabHost fragmentTabHost;
    @BindView(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(R.id.content_main)
    LinearLayout contentMain;

    /**
     * Its order fixes the tab indices: setTab(0) highlights the first item and setDot always
     * addresses index 2, the third tab.
     */
    private List<TabItem> tabItemList;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the broadcasts are only handled
     * while this activity exists.
     */
    private MyBroadcastReceiver receiver;

    /**
     * Static, so it is shared by every instance; it is true between onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * Holds the last phone number from a socket "call" message or a service.call broadcast; the
     * retry button in showNotice dials this value again.
     */
    private String number;

    /**
     * Records the time of the back press that showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long mExitTime;

    /**
     * Holds the binding mode from the voice-bind response or from the broadcast extra; call
     * forwards it to TelListenerService, and a value of 3 makes onActivityResult bill the call and
     * reset it to 0.
     */
    private int mode=0;

    /**
     * Reset to 0 on resume and after each voice-bind response; no shown code reads it.
     */
    private int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the bound views only exist once the layout has been
        // inflated, and initTabView needs fragmentTabHost.
        ButterKnife.bind(this);
        // The list must exist before initTabView, because setTab iterates it to add the tabs.
        initTabItemList();
        initTabView();
        try {
            // A failing update check is only logged, and startup continues.
            UpdateUtils.update(this,false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The defaults are written only when the key is absent, so a list the user has already
        // saved is never overwritten on later launches.
        if (Hawk.get("list")==null){
            List<String> list=new ArrayList<>();
            list.add("对产品不感兴趣");
            list.add("表示不需要");
            list.add("已加微信,继续沟通");
            list.add("无人接听,晚些再打");
            Hawk.put("list",list);
        }

        receiver=new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("service.call");
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // One receiver handles both actions, and it is registered as not exported.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Runs last because its success callback calls setDot, which needs the tab indicator views
        // that initTabView has built.
        initUserData();

    }

    /**
     * Fetches admin/users/self using the base URL and token stored in Hawk. Only a code of 200
     * caches the profile and opens the socket; other codes and request errors are ignored, so no
     * socket is opened in those cases.
     */
    private void initUserData() {
        HttpUtils.getHttpMessage(this, Hawk.get("url") + "admin/users/self", Hawk.get("access_token"), SelfBean.class, new RequestCallBack<SelfBean>() {

            @Override
            public void requestSuccess(SelfBean bean) {
                if (bean.getCode()==200){
                    Hawk.put("id", bean.getData().getId());
                    Hawk.put("p_name", bean.getData().getP_name());
                    Hawk.put("phone", bean.getData().getPhone());
                    Hawk.put("auto_call", bean.getData().getAuto_call());
                    Hawk.put("deploy_time", bean.getData().getDeploy_time());
                    // The socket is initialized and started first, then the listener is added to
                    // the default handler.
                    initWebSocket(bean.getData().getId());
                    WebSocketHandler.getDefault().addListener(socketListener);
                    // A positive news count shows the dot on the third tab, and zero or less hides
                    // it.
                    if (bean.getData().getNews()>0){
                        setDot(true);
                    }else {
                        setDot(false);
                    }
                }
            }

            @Override
            public void requestError(String message, int errorCode) {

            }
        });
    }

    /**
     * The connect URL is the stored WEBSOCKETS base, or the built-in default, with the user id
     * appended, so a base ending in "/" and id 42 gives ".../42". The connect timeout is 15 * 1000
     * = 15000 ms.
     */
    private void initWebSocket(long id) {
        Log.e("hdc", "initWebSocket: id= "+id );
        WebSocketSetting setting = new WebSocketSetting();
        //设置连接的url
        setting.setConnectUrl(Hawk.get(Constant.WEBSOCKETS, "ws://socket.example/feige/")+id);
        //设置连接超时时间
        setting.setConnectTimeout(15 * 1000);
        //设置心跳间隔时间
        setting.setConnectionLostTimeout(60);
        //设置断开后的重连次数
        setting.setReconnectFrequency(60);
        //设置是否在网络发生变化的时候重连
        setting.setReconnectWithNetworkChanged(true);
        //通过init方法初始化WebSocketHandle
        WebSocketHandler.init(setting).start();
        // Uses this activity as the context for the network-change receiver, which the
        // reconnect-on-network-change setting relies on.
        WebSocketHandler.registerNetworkChangedReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered. The isOpen flag is then reset to 0
        // and CallService is stopped, the same steps the date-change broadcast takes.
        unregisterReceiver(receiver);
        Hawk.put("isOpen",0);
        stopService(new Intent(MainActivity.this, CallService.class));

        // Both are checked because the listener is only added after a successful profile request.
        if (WebSocketHandler.getDefault()!=null && socketListener != null) {
            //移除监听
            WebSocketHandler.getDefault().removeListener(socketListener);
        }
    }

    /**
     * Every callback logs through appendMsgDisplay. Only the String onMessage variant acts on the
     * content.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            appendMsgDisplay("onConnected");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            if (e != null) {
                appendMsgDisplay("onConnectFailed:" + e.toString());
            } else {
                appendMsgDisplay("onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            appendMsgDisplay("onDisconnect");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            appendMsgDisplay("onSendDataError:" + errorResponse.toString());
            // The error response is released once it has been logged.
            errorResponse.release();
        }

        // Expects JSON shaped like {action, data:{ack_url, msg_id, ...}}. "notice" shows a dialog,
        // "call" starts the dialing chain, and "location" opens ZdfyActivity with the url and
        // title. A JSONException is swallowed, and in that case no acknowledgement is sent.
        @Override
        public <T> void onMessage(String message, T data) {
            appendMsgDisplay("onMessage(String, T):" + message);
            try {
                JSONObject object = JSON.parseObject(message);
                String action= (String) object.get("action");
                JSONObject messageData= object.getJSONObject("data");
                String ack_url=(String) messageData.get("ack_url");
                String msg_id=(String) messageData.get("msg_id");
                // A missing ack_url becomes "", so the equals check below can skip the
                // acknowledgement instead of calling a method on null.
                if (ack_url==null){
                    ack_url="";
                }
                if (action.equals("notice")){
                    String title= (String) messageData.get("title");
                    String content=(String) messageData.get("content");
                    // The dialog is shown on the last entry of MyApplication.mActivity, so it
                    // appears over whichever screen that entry is rather than over this activity.
                    MessageDialog.show((AppCompatActivity) MyApplication.mActivity.get(MyApplication.mActivity.size()-1),title,content,"确定");
                }else if (action.equals("call")){
                    // Stored in the field so that later retries and broadcasts work with the same
                    // number. Once every listed permission is granted, cancelCall runs; a denial
                    // only shows a toast.
                    number= (String) messageData.get("phone");
                    AndPermission.with(MainActivity.this)
                            .runtime()
                            .permission("android.permission.READ_CALL_LOG","android.permission.WRITE_CALL_LOG","android.permission.CALL_PHONE","android.permission.PROCESS_OUTGOING_CALLS", "android.permission.RECORD_AUDIO")
                            .onGranted(permissions -> {
                                cancelCall(number);
                            })
                            .onDenied(permissions -> {
                                Toast.makeText(MainActivity.this, "请同意全部权限", Toast.LENGTH_SHORT).show();
                            })
                            .start();
                }else if (action.equals("location")){
                    String title= (String) messageData.get("title");
                    String url=(String) messageData.get("location");
                    startActivity(new Intent(MainActivity.this, ZdfyActivity.class).putExtra("url",url).putExtra("title",title));
                }
                // The acknowledgement follows any action that parsed, including unrecognized ones,
                // as long as an ack_url was given.
                if (!ack_url.equals("")){
                    postMessageId(ack_url,msg_id);
                }
            }catch (JSONException e){

            }
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            appendMsgDisplay("onMessage(ByteBuffer, T):" + bytes);
        }
    };

    /**
     * At most one progress dialog is tracked; stopProgressDialog clears this field.
     */
    private BaseProgressDialog mProgressDialog = null;

    private BaseCallDialog mCallDialog = null;

    /**
     * Posts an empty body to call/unbind and ignores the response. getmode starts right after
     * without waiting for that response, so both requests are in flight at the same time.
     */
    private void cancelCall(String phone){
        Map<String,String> params=new HashMap<>();
        HttpUtils.postHttpMessage(MainActivity.this, Hawk.get("url") + "call/unbind", Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean bean) {
                bean.getCode();
            }

            @Override
            public void requestError(String message, int errorCode) {
            }
        });
        getmode(phone);
    }

    /**
     * Shows the call dialog on the UI thread, then posts to call/voice-bind/{phone}. On code 200
     * it stores mode. Modes 0 and 3 dial the returned bind number, and any other mode shows a
     * toast to wait for the callback. A non-200 code or a request error shows showNotice, whose
     * retry dials number.
     */
    private void getmode(String phone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCallDialog(false,"正在拨打，请稍后");
            }
        });
        Map<String,String> params=new HashMap<>();
        HttpUtils.postHttpMessage(MainActivity.this, Hawk.get("url") + "call/voice-bind/"+phone, Hawk.get("access_token"), params, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean bean) {
                if (200 == bean.getCode()) {
                    stopCallDialog();
                    // Stored before dialing, so that call passes it to the service and
                    // onActivityResult can check it.
                    mode=bean.getData().getMode();
                    if (bean.getData().getMode()==0 || bean.getData().getMode()==3){
                        showCallDialog(false,"操作成功，正在拨打请稍后，中间号："+bean.getData().getBind());
                        // The sleep of 1000 ms runs on a worker thread so the UI thread stays
                        // free. call then runs on the UI thread, because it starts an activity and
                        // a service and closes the dialog.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            call(bean.getData().getBind());
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "请等待回拨", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    count=0;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopCallDialog();
                            showNotice(bean.getErrorMsg());
                        }
                    });
                }
            }

            @Override
            public void requestError(String message, int errorCode) {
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
     * Builds a dialog from dialog_notice with the given title. Retry dismisses it and dials the
     * number field directly through call, skipping unbind and voice-bind; cancel only dismisses
     * it.
     */
    public void showNotice(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TipDialog);
        View view = View.inflate(this, R.layout.dialog_notice, null);
        // 初始化控件
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_retry = view.findViewById(R.id.tv_retry);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The custom view is set after show().
        dialog.setContentView(view);
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                call(number);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The URL comes from the message and is used as is, not joined to the stored base URL. Only
     * msg_id is posted, and the response is ignored.
     */
    private void postMessageId(String url,String msg_id) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_id", msg_id);
        HttpUtils.postHttpMessage(MainActivity.this, url, Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                bean.getCode();
            }

            @Override
            public void requestError(String message, int errorCode) {
            }
        });
    }

    /**
     * Writes only to the log, with tag "hdc" at error level; nothing is shown on screen.
     */
    private void appendMsgDisplay(String msg) {
        Log.e("hdc", "appendMsgDisplay: ="+msg );
    }

    /**
     * Builds a "tel:" URI, for example "123" gives "tel:123", and starts ACTION_CALL with request
     * code 999, which onActivityResult matches. It then starts TelListenerService with the number
     * and the current mode, and closes the call dialog.
     */
    private void call(String phone) {
        Uri data = Uri.parse("tel:" + phone);
        Intent callIntent = new Intent(Intent.ACTION_CALL, data);
        startActivityForResult(callIntent,999);
        Intent intent=new Intent(MainActivity.this, TelListenerService.class);
        intent.putExtra("CallNum",phone);
        intent.putExtra("mode",mode);
        startService(intent);
        stopCallDialog();
    }

    /**
     * Acts only on request code 999 while mode is 3. mode is reset to 0 first, so a later result
     * is not billed again. After 2000 ms on a worker thread it reads the latest call entry from
     * ContactsUtil.getCall ("number" and "duration") and bills it on the UI thread. Any exception,
     * including a bad cast, shows a toast instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("hdc", "onActivityResult: requestCode="+requestCode );
        if (requestCode==999 && mode==3){
            mode=0;
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(2000);
                        Map<String,Object> map=ContactsUtil.getCall(MainActivity.this);
                        String calledNum=(String) map.get("number");
                        int contime=(int) map.get("duration");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty number skips billing.
                                if (calledNum!=null && !calledNum.equals("")){
                                    updateCall(contime,calledNum);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "查询通话记录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Shows a progress dialog and posts the duration as a string (for example 37 becomes "37")
     * together with the called number to call/bill. Both outcomes close the dialog, and a non-200
     * code shows the server's message.
     */
    private void updateCall(int contime, String calledNum) {
        showProgressDialog(false,"请稍侯...");
        Map<String,String> params=new HashMap<>();
        params.put("duration",""+contime);
        params.put("called",calledNum);
        HttpUtils.postHttpMessage(MainActivity.this, Hawk.get("url") + "call/bill", Hawk.get("access_token"), params, LoginBean.class, new RequestCallBack<LoginBean>() {
            @Override
            public void requestSuccess(LoginBean bean) {
                stopProgressDialog();
                if (200 != bean.getCode()) {
                    Toast.makeText(MainActivity.this, bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(String message, int errorCode) {
                stopProgressDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the flag is already true during the rest of the resume.
        isForeground = true;
        super.onResume();
        count=0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * Each item holds a normal icon, a pressed icon, a text resource and a fragment class; the
     * second argument is the icon used when the tab is selected.
     */
    private void initTabItemList() {
        tabItemList = new ArrayList<>();
        tabItemList.add(new TabItem(R.mipmap.kuaibo, R.mipmap.kb, R.string.tab1, Rb1Fragment.class));
        tabItemList.add(new TabItem(R.mipmap.kehu, R.mipmap.kh, R.string.tab2, Rb2Fragment.class));
        tabItemList.add(new TabItem(R.mipmap.geren, R.mipmap.gr, R.string.tab4, Rb4Fragment.class));
    }

    /**
     * The tabId equals the tab's text, because setTab uses getTabText as the spec tag. Only the
     * matching item is highlighted; two tabs with the same text would both be highlighted.
     */
    @Override
    public void onTabChanged(String tabId) {
        int size = tabItemList.size();
        for (int i = 0; i < size; i++) {
            TabItem tabItem = tabItemList.get(i);
            if (tabItem.getTabText().equals(tabId)) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }
        }
    }

    /**
     * The dot view exists only after getTabIndicator has inflated the indicator, so this must not
     * run before initTabView.
     */
    public void setDot(boolean isShow) {
        TabItem tabItem = tabItemList.get(2);
        tabItem.setDot(isShow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling the overridden getResources here forces the font scale back to 1 before super
        // handles the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Forces fontScale to 1 so that text sizes ignore the system font setting. For example, a
     * system scale of 1.3 is rewritten to 1 and pushed back into the resources before they are
     * returned.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().fontScale != 1) {
            //非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void initTabView() {
        // setup must come before any addTab call; it ties the host to the support fragment manager
        // and the tabcontent container.
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);

        setTab(0);
    }

    /**
     * For each item it adds a tab tagged by its text, with its indicator view, fragment class and
     * a bundle carrying tabTextRes. Only checkedIndex is highlighted; the other indicators keep
     * the normal icon set by getTabIndicator.
     */
    private void setTab(int checkedIndex) {
        int size = tabItemList.size();
        for (int i = 0; i < size; i++) {
            TabItem tabItem = tabItemList.get(i);
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabItem.getTabText()).setIndicator(tabItem.getTabIndicator());//设置选项卡标题视图对象
            fragmentTabHost.addTab(tabSpec, tabItem.getFragmentClass(), tabItem.getBundle());//关联选项卡与Fragment
            // getChildAt(i) is valid because addTab has just added the i-th indicator.
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.white));
            // Set inside the loop, so it runs once per tab with the same listener.
            fragmentTabHost.setOnTabChangedListener(this);
            if (i == checkedIndex) {
                tabItem.setChecked(true);
            }
        }
    }

    /**
     * Back must be pressed twice within 2000 ms to exit. For example, a press at 10000 records the
     * time, and a second press at 11500 (a gap of 1500) finishes all activities, while one at
     * 12500 shows the hint again. The back key is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断是否为回退键
            if (System.currentTimeMillis() - mExitTime > 2000) {
                MyToast.show(this, "再按一次退出");
                mExitTime = System.currentTimeMillis();
            } else {
                //结束全部Activity
                ActivityUtils.finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示对话框&菊花条
     *
     * @param listener  cancel事件监听
     * @param cancelAble 是否可以取消dialog
     */
    public void showProgressDialog(BaseProgressDialog.OnCancelListener listener, boolean cancelAble, String msg) {
        // If a dialog is already visible, it is kept with its first message and the new msg is
        // dropped.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new BaseProgressDialog(this, msg);
        if (listener != null) {
            mProgressDialog.setOnCancelListener(listener);
        }
        mProgressDialog.setCancelable(cancelAble);
        mProgressDialog.show();
    }

    /**
     * 显示对话框&菊花条 没有cancel事件监听
     *
     * @param cancelAble 是否可以取消dialog
     */
    public void showProgressDialog(boolean cancelAble, String msg) {
        showProgressDialog(null, cancelAble, msg);
    }

    public void showProgressDialog(boolean cancelAble) {
        showProgressDialog(cancelAble, "");
    }

    /**
     * 停止显示对话框
     */
    public void stopProgressDialog() {
        // The field is cleared even when the dialog is not showing, so the next show always
        // creates a new dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.stop();
        }
        mProgressDialog = null;
    }

    /**
     * 显示对话框&菊花条
     *
     * @param listener  cancel事件监听
     * @param cancelAble 是否可以取消dialog
     */
    public void showCallDialog(BaseCallDialog.OnCancelListener listener, boolean cancelAble, String msg) {
        // Same guard as the progress dialog: while one call dialog is visible, later calls keep
        // its original message.
        if (mCallDialog != null && mCallDialog.isShowing()) {
            return;
        }
        mCallDialog = new BaseCallDialog(this, msg);
        if (listener != null) {
            mCallDialog.setOnCancelListener(listener);
        }
        mCallDialog.setCancelable(cancelAble);
        mCallDialog.show();
    }

    /**
     * 显示对话框&菊花条 没有cancel事件监听
     *
     * @param cancelAble 是否可以取消dialog
     */
    public void showCallDialog(boolean cancelAble, String msg) {
        showCallDialog(null, cancelAble, msg);
    }

    public void showCallDialog(boolean cancelAble) {
        showCallDialog(cancelAble, "");
    }

    /**
     * 停止显示对话框
     */
    public void stopCallDialog() {
        // The field is cleared unconditionally, so the next showCallDialog builds a new dialog.
        if (mCallDialog != null && mCallDialog.isShowing()) {
            mCallDialog.stop();
        }
        mCallDialog = null;
    }


    /**
     * Tab页实体类
     */
    public class TabItem {
        /**
         * TabItem is an inner class because it uses the activity's getResources and
         * getLayoutInflater. The three view fields stay null until getTabIndicator inflates the
         * indicator.
         */
        private int imageNormal;
        private int imagePress;
        private int tabTextRes;
        private Bundle bundle;
        private Class<? extends Fragment> fragmentClass;
        private View viewIndicator;
        private ImageView iv_tab;
        private View dot;
        private TextView tv_tab;

        /**
         * 构造方法
         *
         * @param imageNormal   正常图标Resource ID
         * @param imagePress    高亮图标，用于选中
         * @param tabTextRes    Tab文字Resource ID
         * @param fragmentClass Fragment Class
         */
        public TabItem(int imageNormal, int imagePress, int tabTextRes, Class<? extends Fragment> fragmentClass) {
            this.imageNormal = imageNormal;
            this.imagePress = imagePress;
            this.tabTextRes = tabTextRes;
            this.fragmentClass = fragmentClass;
        }

        public int getImagePress() {
            return imagePress;
        }

        /**
         * 获取Tab文本
         *
         * @return String类型
         */
        public String getTabText() {
            // A resource id of 0 means no text, so "" is used as both the label and the tab tag.
            if (tabTextRes == 0)
                return "";
            return getResources().getString(tabTextRes);
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public int getImageNormal() {
            return imageNormal;
        }

        public int getTabTextRes() {
            return tabTextRes;
        }

        /**
         * Created lazily once and handed to addTab, so each fragment receives its tabTextRes as an
         * argument.
         */
        public Bundle getBundle() {
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putInt("tabTextRes", tabTextRes);
            }
            return bundle;
        }

        /**
         * Views that have not been inflated are skipped. tv_tab stays null for a tab without text,
         * so only its icon changes.
         */
        public void setChecked(boolean checked) {
            if (iv_tab != null) {
                if (checked) {
                    iv_tab.setImageResource(imagePress);
                } else {
                    iv_tab.setImageResource(imageNormal);
                }
            }
            if (tv_tab != null) {
                if (checked) {
                    tv_tab.setTextColor(Color.parseColor("#4E6EF2"));
                } else {
                    tv_tab.setTextColor(Color.parseColor("#979697"));
                }
            }
        }

        /**
         * Inflates the indicator only once and caches the icon, dot and text views. The text view
         * is looked up only when tabTextRes > 0.
         */
        public View getTabIndicator() {
            if (viewIndicator == null) {
                viewIndicator = getLayoutInflater().inflate(R.layout.tabbar_indicator_main, null);
                iv_tab = viewIndicator.findViewById(R.id.iv_tab);
                dot = viewIndicator.findViewById(R.id.dot);
                if (tabTextRes > 0) {
                    tv_tab = viewIndicator.findViewById(R.id.tv_tab);
                    tv_tab.setText(getTabText());
                }
                iv_tab.setImageResource(imageNormal);
            }
            return viewIndicator;
        }

        /**
         * dot is set only by getTabIndicator, so this relies on the indicator having been built
         * first.
         */
        public void setDot(boolean isShow) {
            dot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles service.call, which leads to a delayed dial, and ACTION_DATE_CHANGED, which resets
     * isOpen and stops CallService.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("hdc", "onReceive: ");
            if (intent.getAction().equals("service.call")) {
                // Any msg other than the dial marker text is shown through showNotice. In every
                // case the call dialog opens, and dialing happens later only for the marker with a
                // non-empty number.
                String msg = intent.getStringExtra("msg");
                number=intent.getStringExtra("number");
                mode=intent.getIntExtra("mode",0);
                if (!msg.equals("拨号")){
                    showNotice(msg);
                }
                showCallDialog(false,"正在拨打，请稍后");
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // deploy_time is in seconds, read from the cached profile and
                            // defaulting to 0, so a value of 5 waits 5000 ms before the dialog
                            // closes.
                            int time= Hawk.get("deploy_time",0)*1000;
                            Thread.sleep(time);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopCallDialog();
                                    if (!number.equals("") && msg.equals("拨号")){
                                        call(""+number);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            stopCallDialog();
                        }
                    }
                }.start();
            } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                // Same reset as onDestroy: isOpen goes back to 0 and CallService is stopped when
                // the date changes.
                Hawk.put("isOpen",0);
                stopService(new Intent(MainActivity.this, CallService.class));
            }

        }
    }

}
