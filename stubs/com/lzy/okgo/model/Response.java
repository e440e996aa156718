// Stand-in for OkGo's model.Response: the converted body, null when the request got an HTTP error status.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
