/*
 * Receives a request's outcome: the answer with its tag and sent parameters, or a failure code and
 * message.
 */
package com.app.commom_ky.callback;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig.HttpHelperTag;

import java.util.Map;

public interface SendCallBack {
    void onPaySuccess(HttpHelperTag api, BaseApiResponse body, Map<String, String> params);

    void onPayFailure(HttpHelperTag api, int code, Map<String, String> params, String msg);
}
