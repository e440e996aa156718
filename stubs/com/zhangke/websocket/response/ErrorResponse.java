// Stand-in for ZhangKe WebSocket's response.ErrorResponse: a failed send (this stand-in never sends).
package com.zhangke.websocket.response;

public class ErrorResponse {

    public void release() {
    }
}
