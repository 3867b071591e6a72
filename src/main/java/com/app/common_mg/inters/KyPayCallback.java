package com.app.common_mg.inters;

import com.app.pay_ky.inters.PayCallBack;

/**
 * The game's pay callback: onPaySuccess, or onPayFailure with the failure code.
 */
public interface KyPayCallback extends PayCallBack {
}
