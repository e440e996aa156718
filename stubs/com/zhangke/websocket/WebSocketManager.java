// Stand-in for ZhangKe WebSocket's WebSocketManager: one Java-WebSocket client, reconnects, main-thread listeners.
package com.zhangke.websocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class WebSocketManager {

    private static final long RECONNECT_DELAY = 5000;

    private final WebSocketSetting setting;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SocketListener> listeners = new ArrayList<>();
    private final Runnable reconnect = this::connect;
    /** True from connect() until that client has closed; touched on the main thread only. */
    private boolean active;
    private int reconnectCount;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    public void start() {
        if (!active) {
            connect();
        }
    }

    public void addListener(SocketListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    void onNetworkChanged(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (setting.isReconnectWithNetworkChanged() && !active && info != null && info.isConnected()) {
            reconnectCount = 0;
            connect();
        }
    }

    private void connect() {
        handler.removeCallbacks(reconnect);
        active = true;
        WebSocketClient client = new WebSocketClient(URI.create(setting.getConnectUrl()), new Draft_6455(), null, setting.getConnectTimeout()) {
            private volatile boolean opened;
            private volatile Exception error;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                handler.post(() -> {
                    reconnectCount = 0;
                    for (SocketListener listener : new ArrayList<>(listeners)) {
                        listener.onConnected();
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                handler.post(() -> {
                    for (SocketListener listener : new ArrayList<>(listeners)) {
                        listener.onMessage(message, null);
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                handler.post(() -> {
                    for (SocketListener listener : new ArrayList<>(listeners)) {
                        listener.onMessage(bytes, null);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                handler.post(() -> {
                    active = false;
                    for (SocketListener listener : new ArrayList<>(listeners)) {
                        if (opened) {
                            listener.onDisconnect();
                        } else {
                            listener.onConnectFailed(error);
                        }
                    }
                    if (reconnectCount < setting.getReconnectFrequency()) {
                        reconnectCount++;
                        handler.postDelayed(reconnect, RECONNECT_DELAY);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                error = ex;
            }
        };
        client.setConnectionLostTimeout(setting.getConnectionLostTimeout());
        client.connect();
    }
}
