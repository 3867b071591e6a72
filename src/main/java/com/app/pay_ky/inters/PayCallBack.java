/*
 * Pay outcome: success, or failure with a String code and a message.
 */
package com.app.pay_ky.inters;

public interface PayCallBack {
    void onPaySuccess();

    void onPayFailure(String code, String msg);
}
