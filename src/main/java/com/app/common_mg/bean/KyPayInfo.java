/*
 * Plain data holder for one purchase request. Public string fields carry product, amount, order,
 * notify target, role and server details and two extra values, and purchase_type holds one of the
 * INAPP or SUBS constants.
 */
package com.app.common_mg.bean;

public class KyPayInfo {

    public static final int INAPP = 1;
    public static final int SUBS = 2;

    public  String product_name;
    public  String pay_id;
    public  String pay_amount;
    public  String notify_url;
    public  String app_order_id;
    public  String role_id;
    public  String role_name;
    public  String server_id;
    public  String server_name;
    /**
     * Defaults to INAPP (1) unless a caller sets SUBS (2).
     */
    public int purchase_type = INAPP;
    public  String app_extra1;
    public  String app_extra2;


    /**
     * Prints every field; null strings show as null inside the quotes, and purchase_type prints as
     * a bare number.
     */
    @Override
    public String toString() {
        return "KyPayInfo{" +
                "product_name='" + product_name + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", app_order_id='" + app_order_id + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", purchase_type=" + purchase_type +
                ", app_extra1='" + app_extra1 + '\'' +
                ", app_extra2='" + app_extra2 + '\'' +
                '}';
    }
}
