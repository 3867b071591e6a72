/*
 * The configuration answer: login types, the three protocol fields, pay settings and one callback
 * field per provider. AccountPresenter's agreement request is parsed into this class too, and
 * hands the result to SDKSetUtils.saveAgreement.
 */
package com.app.commom_ky.entity.config;

import com.app.commom_ky.entity.BaseApiResponse;

import java.util.List;

/**
 * The answer of sdk/config/sdkInit, kept by SDKSetUtils.
 */
public class SDKConfigBean extends BaseApiResponse {
    public List<SupportLoginBean> support_login_type;
    public String user_protocol;
    public String user_privacy_protocol;
    public String user_subscribe_protocol;
    public String pay_url;
    public String pay_resource_id;
    public String pay_callback_url;
    public int py_sdk_server;
    public String currency;
    public String facebook_callback;
    public String google_callback;
    public String line_callback;
    public String twitter_callback;
    public String huawei_callback;

    /**
     * One supported login entry; only type has a getter, so name is not readable outside this
     * class.
     */
    public static class SupportLoginBean {
        private String type;
        private String name;

        public SupportLoginBean(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }
    }
}
