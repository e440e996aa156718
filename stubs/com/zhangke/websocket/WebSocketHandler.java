// Stand-in for ZhangKe WebSocket's WebSocketHandler: holds the one default WebSocketManager.
package com.zhangke.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

public class WebSocketHandler {

    private static WebSocketManager defaultManager;

    /** Creates the default manager once; later calls return it unchanged. */
    public static WebSocketManager init(WebSocketSetting setting) {
        if (defaultManager == null) {
            defaultManager = new WebSocketManager(setting);
        }
        return defaultManager;
    }

    public static WebSocketManager getDefault() {
        return defaultManager;
    }

    public static void registerNetworkChangedReceiver(Context context) {
        ContextCompat.registerReceiver(context.getApplicationContext(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (defaultManager != null) {
                    defaultManager.onNetworkChanged(context);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
