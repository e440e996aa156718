// Stand-in for OkGo's adapter.CallAdapter: turns a Call into what adapt() returns.
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {

    R adapt(Call<T> call);
}
