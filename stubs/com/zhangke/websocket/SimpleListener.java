// Stand-in for ZhangKe WebSocket's SimpleListener: a SocketListener whose callbacks do nothing.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

public abstract class SimpleListener implements SocketListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable e) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
    }

    @Override
    public <T> void onMessage(String message, T data) {
    }

    @Override
    public <T> void onMessage(ByteBuffer bytes, T data) {
    }
}
