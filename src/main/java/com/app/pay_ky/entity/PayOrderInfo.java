/*
 * The server's answer to an order request: the order id and notify URL, both read-only here, with
 * toString printing both.
 */
package com.app.pay_ky.entity;

import com.app.commom_ky.entity.BaseApiResponse;

public class PayOrderInfo extends BaseApiResponse {
    private String order_id;
    private String notify_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{order_id='" + order_id + "', notify_url='" + notify_url + "'}";
    }
}
