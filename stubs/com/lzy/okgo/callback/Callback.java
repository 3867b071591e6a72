/*
 * Stand-in for OkGo's callback interface (see com.lzy.okgo.OkGo).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /**
     * Runs on OkHttp's thread and turns a successful HTTP answer into the body.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
