package com.app.pay_ky.ui.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.pay_ky.entity.PayOrderInfo;

public interface PayView extends BaseView {
    void onPayOrderSuccess(PayOrderInfo payOrderInfo);

    void onPayOrderFailure(String msg);

    void onPayConsumeSuccess(PayOrderInfo payOrderInfo);

    /**
     * The server's verdict on a purchase: 12 asks to consume the purchase whose token is given.
     */
    void onQueryUnConsumeOrderResult(int code, String token);
}
