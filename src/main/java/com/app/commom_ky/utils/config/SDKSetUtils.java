/*
 * Gives the app's settings from two sources: manifest meta-data and package info are read on each
 * call, while server config is kept in memory once saveConfig has stored it. saveConfig also
 * copies the pay settings into CurrencyBean and keeps the pay callback URL in preferences.
 */
package com.app.commom_ky.utils.config;

import android.util.DisplayMetrics;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.MetaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings: the manifest's meta-data and the config that sdk/config/sdkInit answered.
 */
public class SDKSetUtils {
    /**
     * Starts as an empty bean, so getters that read it return its defaults (null for unset
     * strings) until saveConfig runs.
     */
    private static SDKConfigBean config = new SDKConfigBean();

    public static void saveConfig(SDKConfigBean bean) {
        // Replaces the whole config, so agreement texts set earlier by saveAgreement are lost
        // unless saved again afterwards.
        config = bean;
        CurrencyBean.py_sdk_server = bean.py_sdk_server;
        // A null currency keeps the value CurrencyBean already holds.
        if (bean.currency != null) {
            CurrencyBean.KRW_TYPE = bean.currency;
        }
        // Stored even when null, as "", so a stale URL from an earlier start does not remain.
        AppSharedPreferences.saveString("KY_PAY_SERVER_URL", bean.pay_callback_url == null ? "" : bean.pay_callback_url);
    }

    /**
     * The agreement texts from sdk/config/agreement replace those of the config.
     */
    public static void saveAgreement(SDKConfigBean agreement) {
        // A null answer keeps the current texts; the user_subscribe_protocol text is not changed
        // here.
        if (agreement != null) {
            config.user_protocol = agreement.user_protocol;
            config.user_privacy_protocol = agreement.user_privacy_protocol;
        }
    }

    public static String getAppId() {
        // Read from the manifest meta-data on each call; "" when the entry is missing.
        return MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "APP_ID");
    }

    public static String getQdCode() {
        return MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "QD_CODE");
    }

    public static String getAppName() {
        // Uses the application label from the manifest, resolved to text.
        return CommonPartyInit.mContext.getApplicationInfo().loadLabel(CommonPartyInit.mContext.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return CommonPartyInit.mContext.getPackageName();
    }

    public static String getAppVersion() {
        try {
            return CommonPartyInit.mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getScreenRatio() {
        DisplayMetrics metrics = CommonPartyInit.mContext.getResources().getDisplayMetrics();
        // Width comes first in the current orientation, for example "1080x2340" held upright and
        // "2340x1080" turned sideways.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * A fresh copy each call, since callers add and remove entries.
     */
    public static List<SDKConfigBean.SupportLoginBean> getSupportLoginType() {
        // With no login types in the config the result is an empty list rather than null.
        return config.support_login_type == null ? new ArrayList<>() : new ArrayList<>(config.support_login_type);
    }

    public static String getUserProtocol() {
        return config.user_protocol;
    }

    public static String getUserPrivacyProtocol() {
        return config.user_privacy_protocol;
    }

    public static String getUserSubscribeProtocol() {
        return config.user_subscribe_protocol;
    }

    public static String getPayUrl() {
        return config.pay_url;
    }

    public static String getPayResourceId() {
        return config.pay_resource_id;
    }

    public static String getFacebookCallBack() {
        return config.facebook_callback;
    }

    public static String getGoogleCallBack() {
        return config.google_callback;
    }

    public static String getLineCallBack() {
        return config.line_callback;
    }

    public static String getTwitterCallBack() {
        return config.twitter_callback;
    }

    public static String getHuaWeiCallBack() {
        return config.huawei_callback;
    }
}
