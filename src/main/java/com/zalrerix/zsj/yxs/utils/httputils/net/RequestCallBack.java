/*
 * Receives the outcome of a request: the parsed result, or an error message with a code.
 */
package com.zalrerix.zsj.yxs.utils.httputils.net;

public interface RequestCallBack<T> {

    void requestSuccess(T t);

    void requestError(String errorMsg, int code);
}
