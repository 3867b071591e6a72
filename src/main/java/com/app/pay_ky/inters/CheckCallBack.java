/*
 * Single callback that reports a check's outcome as a code and a message.
 */
package com.app.pay_ky.inters;

public interface CheckCallBack {
    void onCallBack(int code, String msg);
}
