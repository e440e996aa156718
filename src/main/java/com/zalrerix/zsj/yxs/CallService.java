/*
 * Runs a background service that polls the server for a dial task and passes the results to the
 * app's own broadcast receivers. Each poll response rebuilds the timer through newTimer. On a
 * task, it broadcasts the number, clears the task on the server, waits the configured delay and
 * then requests a call binding in getmode. telphone, mNumber and mode carry values between these
 * asynchronous callbacks. isStop, set in onDestroy, keeps late responses from starting new
 * polling.
 */
package com.zalrerix.zsj.yxs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zalrerix.zsj.yxs.rb1.bean.GetModeBean;
import com.zalrerix.zsj.yxs.rb1.bean.UserTaskBean;
import com.zalrerix.zsj.yxs.utils.ContactsUtil;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CallService extends Service {
    /**
     * The current timer and its task; they are always created and cancelled together.
     */
    private TimerTask mUserTask;
    private Timer mUserTimer;
    /**
     * Number from the last task received; the delayed thread in cancelTask reads it from here
     * rather than as an argument.
     */
    private String telphone = "";
    private int count = 0;
    private boolean isStop = false;
    /**
     * Bind number and mode from the last successful binding; they are sent with later broadcasts.
     */
    private String mNumber = "";
    private int mode = 0;

    @Override
    public void onCreate() {
        Log.i("DemoLog","TestService -> onCreate, Thread ID: " + Thread.currentThread().getId());
        super.onCreate();
        isStop = false;
    }


    /**
     * Cancels any existing timer before creating the new one, so only one timer polls at a time.
     */
    private void newTimer(){
        // a poll answering after onDestroy starts no new timer
        if (isStop){
            return;
        }
        if (mUserTask!=null&&mUserTimer!=null){
            mUserTask.cancel();
            mUserTimer.cancel();
            mUserTimer=null;
            mUserTask=null;
        }
        mUserTimer = new Timer();
        mUserTask = new TimerTask() {
            @Override
            public void run() {
                if (!isStop) {
                    getCall();
                }
            }
        };
        // Because every poll response calls newTimer again, the next poll runs one second after
        // the previous response arrives. The 17-second period only applies while no response comes
        // back.
        mUserTimer.schedule(mUserTask,1000,17000);
    }

    private void getCall() {

        HttpUtils.getHttpMessage(Hawk.get("url")+"user/task",Hawk.get(Constant.TOKEN),this,UserTaskBean.class, new RequestCallBack<UserTaskBean>() {
            @Override
            public void requestSuccess(UserTaskBean userTaskBean) {
                if (userTaskBean.getCode() == 200) {
                    if (userTaskBean.getData().isJob()) {
                        // This broadcast carries the mode left by the previous binding, which is 0
                        // before any binding has succeeded.
                        sendMsg("收到服务端点拨请求，现在呼叫" + userTaskBean.getData().getTelphone(),userTaskBean.getData().getTelphone(),mode);
                        cancelTask();
                        telphone = userTaskBean.getData().getTelphone();
                    }
                    // Polling resumes after every 200 response, whether or not it contained a
                    // task.
                    newTimer();
                }else if (userTaskBean.getCode() == 401 || userTaskBean.getCode() == 403) {
                    if (mUserTask!=null&&mUserTimer!=null){
                        mUserTask.cancel();
                        mUserTimer.cancel();
                        mUserTimer=null;
                        mUserTask=null;
                    }
                    // Wipes stored Hawk data, including the token, before sending the user to log
                    // in again.
                    Hawk.deleteAll();
                    Hawk.destroy();
                    // a service has no task of its own to start the activity in
                    Intent loginIntent = new Intent(CallService.this, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(loginIntent);
                    // Runs after the login activity has been started, so the app is not left
                    // without a screen.
                    MyApplication.finishAllActivity();
                    stopSelf();
                }else {
                    newTimer();
                }
            }

            @Override
            public void requestError(String errorMsg, int errCode) {
                // Network errors also restart polling.
                newTimer();
            }
        });
    }

    /**
     * Asks the server to clear the current task. Only a 200 reply continues to the binding step.
     */
    private void cancelTask() {
        HttpUtils.getHttpMessage(this, Hawk.get("url")+"user/task/clear", Hawk.get(Constant.TOKEN), UserTaskBean.class, new RequestCallBack<UserTaskBean>() {
            @Override
            public void requestSuccess(UserTaskBean bean) {
                if (bean.getCode() == 200) {
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            int time = Hawk.get(Constant.DEPLOYTIME,0);
                            try {
                                // deploy_time is stored in seconds with a default of 0; for
                                // example, 3 gives a 3000 ms pause before getmode runs.
                                Thread.sleep(time * 1000);
                                getmode(telphone);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
            @Override
            public void requestError(String errorMsg, int code) {

            }
        });
    }

    /**
     * Posts type=2 to voice-bind with the number as the last path segment. Only modes 0 and 3
     * update mNumber and mode from the reply. Any other mode broadcasts a wait-for-callback
     * message with the previous values.
     */
    private void getmode(String telphone) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        HttpUtils.postHttpMessage(this, Hawk.get("url")+"call/voice-bind/" + telphone, Hawk.get(Constant.TOKEN), map, GetModeBean.class, new RequestCallBack<GetModeBean>() {
            @Override
            public void requestSuccess(GetModeBean bean) {
                if (200 == bean.getCode()) {
                    if (bean.getData().getMode() == 0 || bean.getData().getMode() == 3) {
                        mNumber = bean.getData().getBind();
                        mode = bean.getData().getMode();
                        sendMsg("拨号",mNumber,mode);
                    } else {
                        sendMsg("请等待回拨",mNumber,mode);
                    }
                    count = 0;
                } else {
                    sendMsg(bean.getErrorMsg(),mNumber,mode);
                }
            }
            @Override
            public void requestError(String errorMsg, int code) {
                count = 0;
                sendMsg("请求超时，请重试",mNumber,mode);
            }
        });
    }

    /**
     * setPackage limits delivery of the "service.call" broadcast to receivers in this app.
     */
    private void sendMsg(String msg,String number,int mode) {
        Intent intent = new Intent("service.call");
        intent.setPackage(getPackageName());
        intent.putExtra("msg", msg);
        intent.putExtra("number", number);
        intent.putExtra("mode", mode);
        sendBroadcast(intent);
    }


    /**
     * Dials the number through ContactsUtil, then posts to unbind2 with an empty body.
     */
    private void call(String number) {
        ContactsUtil.call(this,number);
        cancelCall();
    }

    private void cancelCall() {
        HashMap map = new HashMap();
        HttpUtils.postHttpMessage(this, Hawk.get("url")+"call/unbind2", Hawk.get(Constant.TOKEN),map,GetModeBean.class,new RequestCallBack<GetModeBean>(){
            @Override
            public void requestSuccess(GetModeBean bean) {
                bean.getCode();
            }
            @Override
            public void requestError(String errorMsg, int code) {

            }
        });
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("DemoLog","TestService -> onStartCommand, startId: " + startId + ", Thread ID: " + Thread.currentThread().getId());
        newTimer();
        isStop = false;
        // START_STICKY asks the system to restart the service after it is killed. The restart may
        // pass a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("DemoLog", "TestService -> onBind, Thread ID: " + Thread.currentThread().getId());
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i("DemoLog","TestService -> onDestroy, Thread ID: " + Thread.currentThread().getId());
        super.onDestroy();
        isStop = true;
        stopSelf();
        if (mUserTask!=null&&mUserTimer!=null) {
            mUserTask.cancel();
            mUserTimer.cancel();
            // purge clears the cancelled task from the timer's queue before both references are
            // dropped.
            mUserTimer.purge();
            mUserTimer=null;
            mUserTask=null;
        }
    }
}
