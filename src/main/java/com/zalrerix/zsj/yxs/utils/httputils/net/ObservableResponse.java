package com.zalrerix.zsj.yxs.utils.httputils.net;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;

/** Runs the call when subscribed: one Response (body null on an HTTP error status), or onError when the request fails. */
public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    @Override
    public Observable<Response<T>> adapt(final Call<T> call) {
        return Observable.create(emitter -> {
            emitter.setCancellable(call::cancel);
            Response<T> response = call.execute();
            emitter.onNext(response);
            emitter.onComplete();
        });
    }
}
