package com.zalrerix.zsj.yxs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalrerix.zsj.yxs.rb1.bean.UploadRecBean;
import com.zalrerix.zsj.yxs.utils.httputils.HttpUtils;
import com.zalrerix.zsj.yxs.utils.httputils.net.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Follows the call placed just before it was started: records while the call is off-hook, and
 * when the call goes idle again uploads the recording and stops itself.
 */
public class TelListenerService extends Service {

    private TelephonyManager telephonyManager;
    private String callNum;
    private int lastStartId;
    private boolean offHook;
    private MediaRecorder recorder;
    private FileOutputStream out;
    private File file;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK && !offHook) {
                offHook = true;
                startRecord();
            } else if (state == TelephonyManager.CALL_STATE_IDLE && offHook) {
                offHook = false;
                stopRecord();
                upload(lastStartId);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        callNum = intent.getStringExtra("CallNum");
        lastStartId = startId;
        // Listens from the first start until the service is destroyed.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        return START_NOT_STICKY;
    }

    private void startRecord() {
        try {
            file = new File(getFilesDir(), callNum + "_" + System.currentTimeMillis() + ".amr");
            out = new FileOutputStream(file);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(out.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("hdc", "startRecord: ", e);
        }
    }

    private void stopRecord() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("hdc", "stopRecord: ", e);
        }
        recorder.release();
        recorder = null;
        try {
            out.close();
        } catch (IOException e) {
            Log.e("hdc", "stopRecord: ", e);
        }
    }

    // Stops only if no newer call has started the service meanwhile.
    private void upload(final int startId) {
        HttpUtils.upLoadRecord(this, file.getAbsolutePath(), new RequestCallBack<UploadRecBean>() {
            @Override
            public void requestSuccess(UploadRecBean bean) {
                stopSelf(startId);
            }

            @Override
            public void requestError(String errorMsg, int code) {
                stopSelf(startId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        if (recorder != null) {
            stopRecord();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
