// Stand-in for OkGo's GetRequest/PostRequest/PutRequest: one fluent builder for the three methods.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request<T> {

    private final String method;
    private final String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();
    private boolean isMultipart;
    private Converter<T> converter;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    /** Takes any map (HttpUtils passes a raw one) so the chain keeps its generic type. */
    public Request<T> params(Map<?, ?> params) {
        for (Map.Entry<?, ?> param : params.entrySet()) {
            this.params.put(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        return this;
    }

    public Request<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Replaces any files already stored under this key. The real OkGo adds the file to that key's
     * existing list.
     */
    public Request<T> params(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
        return this;
    }

    public Request<T> addFileParams(String key, List<File> files) {
        if (!fileParams.containsKey(key)) {
            fileParams.put(key, new ArrayList<File>());
        }
        fileParams.get(key).addAll(files);
        return this;
    }

    public Request<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public Request<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new Call<>(this, converter));
    }

    /** Sends asynchronously; a failed connection goes to onError, an HTTP error status to onSuccess with a null body. */
    public void execute(final StringCallback callback) {
        final okhttp3.Call call;
        try {
            call = getRawCall();
        } catch (RuntimeException e) {
            OkGo.getInstance().getDelivery().post(() -> callback.onError(new Response<String>(null)));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                OkGo.getInstance().getDelivery().post(() -> callback.onError(new Response<String>(null)));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                try {
                    // Any non-2xx status reaches onSuccess with a null body. The real OkGo sends
                    // 404 and 5xx to onError, and for other statuses it still converts the body.
                    final String body = response.isSuccessful() ? new StringConvert().convertResponse(response) : null;
                    OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(new Response<>(body)));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public okhttp3.Call getRawCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // GET ignores everything put through params. The real OkGo GetRequest appends the params
        // to the URL as a query string.
        if ("GET".equals(method)) {
            builder.get();
        } else {
            builder.method(method, buildBody());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    private RequestBody buildBody() {
        if (!isMultipart && fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, List<File>> param : fileParams.entrySet()) {
            for (File file : param.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
                multipart.addFormDataPart(param.getKey(), file.getName(), body);
            }
        }
        return multipart.build();
    }
}
