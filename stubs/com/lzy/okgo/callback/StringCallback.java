// Stand-in for OkGo's callback.StringCallback: results of execute(), called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public abstract void onError(Response<String> response);
}
