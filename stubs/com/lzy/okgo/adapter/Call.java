// Stand-in for OkGo's adapter.Call: runs one request synchronously on OkHttp.
package com.lzy.okgo.adapter;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import java.io.IOException;

public class Call<T> {

    private final Request<T> request;
    private final Converter<T> converter;
    private volatile okhttp3.Call rawCall;

    public Call(Request<T> request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    /** A failed connection throws; an HTTP error status gives a Response whose body is null. */
    public Response<T> execute() throws IOException {
        rawCall = request.getRawCall();
        try (okhttp3.Response response = rawCall.execute()) {
            return new Response<>(response.isSuccessful() ? converter.convertResponse(response) : null);
        }
    }

    public void cancel() {
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }
}
