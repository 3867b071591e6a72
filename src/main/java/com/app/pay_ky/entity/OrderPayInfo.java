/*
 * Serializable bag of one purchase's fields, filled by KingNetSdk.pay through the constructor.
 * Only the Play product id and the server order id can change afterwards, through their setters.
 */
package com.app.pay_ky.entity;

import java.io.Serializable;

/**
 * One purchase as the pay screens carry it; mg_order_id is the SDK server's order id.
 */
public class OrderPayInfo implements Serializable {
    /**
     * The Play product id, taken from KyPayInfo.pay_id.
     */
    private String google_pay_id;
    private String product_name;
    private String pay_amount;
    private String notify_url;
    private String app_name;
    private String role_name;
    /**
     * The logged-in user's id, or an empty string when KingNetSdk.pay finds no user.
     */
    private String openuid;
    private String role_id;
    private String server_id;
    private String app_order_id;
    private String app_extra1;
    private String app_extra2;
    /**
     * Copied unchanged from KyPayInfo.purchase_type.
     */
    private int purchase_type;
    /**
     * Not set by the constructor, so it stays null until setMg_order_id runs.
     * BillingManager.launchBillingFlow sends this value with the purchase, so it has to be set
     * before a flow starts.
     */
    private String mg_order_id;

    /**
     * Parameters follow the field order above, which KingNetSdk.pay matches argument by argument;
     * the compiler would not catch a swap between two String arguments.
     */
    public OrderPayInfo(String google_pay_id, String product_name, String pay_amount, String notify_url, String app_name,
                        String role_name, String openuid, String role_id, String server_id, String app_order_id,
                        String app_extra1, String app_extra2, int purchase_type) {
        this.google_pay_id = google_pay_id;
        this.product_name = product_name;
        this.pay_amount = pay_amount;
        this.notify_url = notify_url;
        this.app_name = app_name;
        this.role_name = role_name;
        this.openuid = openuid;
        this.role_id = role_id;
        this.server_id = server_id;
        this.app_order_id = app_order_id;
        this.app_extra1 = app_extra1;
        this.app_extra2 = app_extra2;
        this.purchase_type = purchase_type;
    }

    public String getGoogle_pay_id() {
        return google_pay_id;
    }

    public void setGoogle_pay_id(String google_pay_id) {
        this.google_pay_id = google_pay_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getOpenuid() {
        return openuid;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public String getApp_extra1() {
        return app_extra1;
    }

    public String getApp_extra2() {
        return app_extra2;
    }

    public int getPurchase_type() {
        return purchase_type;
    }

    public String getMg_order_id() {
        return mg_order_id;
    }

    public void setMg_order_id(String mg_order_id) {
        this.mg_order_id = mg_order_id;
    }
}
