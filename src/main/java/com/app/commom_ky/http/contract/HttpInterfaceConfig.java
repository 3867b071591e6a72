/*
 * Maps request tags to endpoint URLs from HttpContract. HttpHelperTag names each kind of request.
 * getHttpApiUrl(tag) returns the prebuilt URL for most tags, sometimes by delegating to another
 * tag. getHttpApiUrl(tag, value) builds the two feedback URLs, one of which carries a trailing id.
 * getHttpApiUrlForPay joins a caller-supplied base URL with a pay fragment. All three return an
 * empty string for a tag they do not handle, so callers must check for it before sending a
 * request.
 */
package com.app.commom_ky.http.contract;

public class HttpInterfaceConfig {
    /**
     * Several tags are handled by only one of the three lookup methods, so the method a caller
     * picks decides whether it gets a URL or an empty string.
     */
    public enum HttpHelperTag {
        Http_Tag_Sdk_Init,//SDK初始化接口
        Http_Tag_Sdk_Active,//SDK激活接口
        Http_Tag_Survey,//Survey上报接口
        Http_Tag_SAVE_ROLE_INFO,//角色状态上报
        Http_Tag_Pay_Info,//根据条件获取支付产品
        Http_Tag_Pay_Type_Info,//获取支付渠道
        Http_Tag_App_Info,//APP更新信息接口
        Http_Tag_User_Login,//用户账号登陆接口
        Http_Tag_User_Register,//用户账号注册接口
        Http_Tag_Preamble_Code_Login,//先盟码登录
        Http_Tag_Preamble_Code_Detail,//获取先盟码详情
        Http_Tag_Preamble_Code_CREATE,//生成先盟码
        Http_Tag_User_Quick_Login,//用户游客快速登陆接口
        Http_Tag_Third_Login,//用户第三方登陆接口
        Http_Tag_User_Second_Login,//用户二次验证接口
        Http_Tag_Phone_Get_Verify_Code,//手机获取验证码接口
        Http_Tag_Email_Get_Verify_Code,//邮箱获取验证码接口
        Http_Tag_Phone_Bind,//手机绑定接口
        Http_Tag_Phone_Find_Account,//手机绑定的账号
        Http_Tag_Set_Pwd,//绑定手机号码后 设置密码
        Http_Tag_User_Account_Bind,//账号绑定接口
        Http_Tag_User_Account_Bind_Upgrade,//账号绑定升级接口
        Http_Tag_User_Mobile_Bind,//游客手机绑定接口
        Http_Tag_User_Password_Email,//用户邮箱重置密码接口
        Http_Tag_User_Password_Phone,//用户手机重置密码接口
        Http_Tag_User_Password_Old_Pwd,//用户手机通过旧密码重置密码
        HTTP_Tag_Check_Mobile_Exist,//检查用户手机号码是否重复
        Http_Tag_User_Info_Detail,//获取用户详情接口
        Http_Tag_LogOut,//用户登出
        Http_Tag_DO_PAY,//H5支付操作
        Http_Tag_Get_ModuleList,//获取模块列表
        Http_Tag_Get_TypeList,//获取反馈意见类型下拉列表
        Http_Tag_Post_FeedBack,//故障申报
        Http_Tag_Post_FeedBack_reply,//故障回复
        Http_Tag_Post_Contion_FeedBack,//继续申报
        Http_Tag_Check_FeedBack,//查询故障申报
        Http_Tag_FeedBack_Detail,//查询故障更新详情
        Http_Tag_FeedBack_Reply,//查询故障更新详情
        Http_Tag_FeedBack_Reply_List,//查询故障更新列表
        Http_Tag_Email_Bind_Info,//查询绑定邮箱的信息
        Http_Tag_Check_Pwd,//检查当前密码是否正确
        Http_Tag_Check_Phone_Verify_Code,//检查当前手机验证码是否正确
        Http_Tag_Check_Email_Verify_Code,//检查当前邮箱验证码是否正确
        Http_Tag_Account_Bind_Third,//账号登录通过账号直接绑定第三方账号
        Http_Tag_Account_Bind_Third_Upgrade,//游客直接升级为第三方账号

        /**
         * getHttpApiUrl resolves this to the OneStore check URL by delegating to
         * Htt_Tag_SDK_ONE_Send, whereas getHttpApiUrlForPay returns its base URL unchanged.
         */
        Htt_Tag_Check_Consume_Order,//查询消耗订单
        /**
         * Resolves, through Htt_Tag_SDK_SAMSUNG_Send, to the Samsung check URL.
         */
        Htt_Tag_Check_SAMSUNG_Consume_Order,//查询samsung支付消耗订单
        Htt_Tag_Send_SAMSUNG_Order,//发送订单信息到服务器

        Htt_Tag_Send_APTOIDE_Order,//发送订单信息到服务器

        /**
         * This tag, Htt_Tag_Send_Order and Htt_Tag_Consume_Send_Order all resolve to the Google
         * check URL in getHttpApiUrl and to the bare base URL in getHttpApiUrlForPay.
         */
        Htt_Tag_Consume_Order,//发送订单信息到服务器
        Htt_Tag_Send_Order,//发送订单信息到服务器
        Htt_Tag_Consume_Send_Order,//发送订单信息到服务器

        /**
         * Only getHttpApiUrlForPay handles this tag, returning the base URL as passed;
         * getHttpApiUrl gives an empty string.
         */
        Http_Tag_Do_Get_Order,
        Http_Tag_Do_Get_mycard_Order,//发送mycard订单到服务器
        /**
         * getHttpApiUrl resolves this to SDK_PAY_MYCARD_SEND, the mycard check path under the
         * language prefix; getHttpApiUrlForPay returns the plain base URL.
         */
        Http_Tag_Notify_Mycard,//mycard回调，告訴发货

        /**
         * Only getHttpApiUrlForPay handles it, appending PAY_DO_RAZER_ORDER to the caller's base.
         */
        Http_Tag_Do_Get_Razer_order,

        Htt_Tag_Pay_Get_Order,//获取订单信息
        Htt_Tag_SDK_Send,//Google通知服务器接口
        Htt_Tag_SDK_ONE_Send,//发送OneStore
        Htt_Tag_SDK_SAMSUNG_Send,//发送samsung
        Htt_Tag_SDK_HUAWEI_Send,//发送Huawei
        /**
         * Only getHttpApiUrlForPay handles it, appending the PAY_DO_HW_ORDER query to the caller's
         * base.
         */
        Htt_Tag_Send_HW_Order,

        Http_Tag_Account_Dellete_Or_Restore,//注销账号或者恢复账号

        /**
         * Resolves to REAL_CHECK, the only result of getHttpApiUrl that is not built on
         * getBaseUrl.
         */
        Http_Tag_Real_Check,//实名制验证

        Http_Tag_Xieyi,//获取协议


        Http_Tag_Account_Dellete_Info,//获取账号是否可恢复或者删除



        Http_Tag_FAQ, //获取最新常见问题集
        Http_Tag_PIC_UPLOAD, //图片上传
        Http_Tag_FeedBack_Close,//关闭故障

        Http_Tag_Account_redDot,//获取账号中心红点

        /**
         * This tag and the next resolve to IS_EU_INFO and VIP_DIALOG, both under the language
         * prefix.
         */
        Http_Tag_IS_EU_INFO,
        Http_Tag_VIP_DIALOG,
    }

    /**
     * Handles a few pay tags and returns a URL built on baseUrl rather than on HttpContract's
     * prefix. Cases ending in break return baseUrl unchanged, two cases append a fragment, and any
     * other tag returns "". Example: with base "B", Http_Tag_Do_Get_Order gives "B",
     * Http_Tag_Do_Get_Razer_order gives "B/paypost/razermgcreate", and Http_Tag_Sdk_Init gives "".
     * Both fragments are compile-time constants, so this method never initializes HttpContract or
     * needs a Context.
     */
    public static String getHttpApiUrlForPay(HttpHelperTag tag, String baseUrl) {
        switch (tag) {
            // Http_Tag_App_Info also has a prebuilt URL in getHttpApiUrl; here it yields the base
            // unchanged.
            case Http_Tag_App_Info:
                break;
            case Http_Tag_Do_Get_Order:
                break;
            case Http_Tag_Do_Get_mycard_Order:
                break;
            case Http_Tag_Notify_Mycard:
                break;
            case Http_Tag_Do_Get_Razer_order:
                return baseUrl + HttpContract.PAY_DO_RAZER_ORDER;
            case Htt_Tag_Check_Consume_Order://查询消耗订单

                break;
            // No break here: this case falls through the next two labels to the break below, so
            // all three return baseUrl.
            case Htt_Tag_Consume_Order:

            case Htt_Tag_Consume_Send_Order://发送订单信息到服务器

            case Htt_Tag_Send_Order://发送订单信息到服务器
                break;

            case Htt_Tag_Send_HW_Order:
                return baseUrl + HttpContract.PAY_DO_HW_ORDER;
            // Returns "" before the final return is reached, so an unlisted tag never gets baseUrl
            // back.
            default:
                return "";
        }
        return baseUrl;
    }

    //获取Url
    public static String getHttpApiUrl(HttpHelperTag tag) {
        // Returns the prebuilt HttpContract URL for the tag. The first read of such a field
        // initializes HttpContract, which computes every endpoint at once. A null tag makes this
        // enum switch throw NullPointerException. Example: Http_Tag_LogOut with BASE_URL "B" and
        // ky_country "+66" gives "B/th/sdk/account/logout".
        switch (tag) {
            case Http_Tag_Sdk_Init:
                return HttpContract.SDK_CONFIG;
            case Http_Tag_Sdk_Active:
                return HttpContract.SDK_ACTIVE;
            case Http_Tag_Survey:
                return HttpContract.SDK_SURVEY;
            case Http_Tag_SAVE_ROLE_INFO:
                return HttpContract.SDK_ROLE_SAVE;

            case Http_Tag_Account_redDot:
                return HttpContract.ACCOUNT_RED_DOT;
            case Http_Tag_Xieyi:
                return HttpContract.CONFIG_AGREEMENT;


            case Http_Tag_Pay_Info:
                return HttpContract.SDK_PAY_INFO;
            case Http_Tag_Pay_Type_Info:
                return HttpContract.PAY_TYPE_SUPPORT;
            case Http_Tag_App_Info:
                return HttpContract.APP_UPDATE_INFO;
            case Http_Tag_User_Login:
                return HttpContract.USER_LOGIN;
            case Http_Tag_Third_Login:
                return HttpContract.THIRD_LOGIN;
            case Http_Tag_User_Register:
                return HttpContract.USER_REGISTER;
            case Http_Tag_Preamble_Code_Login://先盟码登录
                return HttpContract.PREAMBLE_CODE_LOGIN;
            case Http_Tag_Preamble_Code_Detail://获取先盟码详情
                return HttpContract.PREAMBLE_CODE_GET;
            case Http_Tag_Preamble_Code_CREATE://生成先盟码
                return HttpContract.PREAMBLE_CODE_CREATE;
            case Http_Tag_User_Quick_Login:
                return HttpContract.USER_QUICK_LOGIN;
            case Http_Tag_User_Second_Login:
                return HttpContract.USER_SECOND_LOGIN;
            case Http_Tag_Phone_Get_Verify_Code:
                return HttpContract.PHONE_GET_VERIFY_CODE;
            case Http_Tag_Email_Get_Verify_Code:
                return HttpContract.EMAIL_GET_VERIFY_CODE;
            case Http_Tag_Phone_Bind:
                return HttpContract.PHONE_BINDING;
            case HTTP_Tag_Check_Mobile_Exist:
                return HttpContract.PHONE_CHECK_EXIST;
            case Http_Tag_Phone_Find_Account:
                return HttpContract.PHONE_FIND_ACCOUNT;
            case Http_Tag_Set_Pwd:
                return HttpContract.SET_PHONE_PWD;
            case Http_Tag_User_Account_Bind:
                return HttpContract.USER_ACCOUNT_BINDING;
            case Http_Tag_User_Account_Bind_Upgrade:
                return HttpContract.USER_ACCOUNT_BINDING_UPGRADE;
            case Http_Tag_Account_Bind_Third:
                return HttpContract.ACCOUNT_BIND_THIRD;
            case Http_Tag_Account_Bind_Third_Upgrade:
                return HttpContract.ACCOUNT_BIND_THIRD_UPGRADE;
            case Http_Tag_User_Mobile_Bind:
                return HttpContract.USER_MOBILE_BINDING;
            case Http_Tag_User_Password_Email:
                return HttpContract.USER_PASSWORD_SET_EMAIL;
            case Http_Tag_User_Password_Phone:
                return HttpContract.USER_PASSWORD_SET_PHONE;
            case Http_Tag_User_Password_Old_Pwd:
                return HttpContract.USER_PASSWORD_SET_OLD_PWD;
            case Http_Tag_User_Info_Detail:
                return HttpContract.USER_INFO;
            case Http_Tag_LogOut:
                return HttpContract.LOG_OUT;
            case Http_Tag_FAQ:
                return HttpContract.CUSTOM_FAQ;
            case Http_Tag_PIC_UPLOAD:
                return HttpContract.PIC_UPLOAD;
            case Http_Tag_Email_Bind_Info:
                return HttpContract.EMAIL_BINDING_INFO;
            case Http_Tag_DO_PAY:
                return HttpContract.H5_DO_PAY;

            case Http_Tag_Get_ModuleList:
                return HttpContract.GET_MODULE_LIST;
            case Http_Tag_Get_TypeList:
                return HttpContract.GET_TYPE_LIST;
            case Http_Tag_Post_FeedBack:
                return HttpContract.POST_FEED_BACK;
            case Http_Tag_Post_FeedBack_reply:
                return HttpContract.POST_FEED_BACK_REPLY;
            case Http_Tag_Post_Contion_FeedBack:
                return HttpContract.POST_CONTION_FEED_BACK;
            case Http_Tag_FeedBack_Close:
                return HttpContract.CHECK_FEED_BACK_CLOSE;
            case Http_Tag_Check_FeedBack:
                return HttpContract.CHECK_FEED_BACK_LIST;

            case Http_Tag_Check_Pwd:
                return HttpContract.CHECK_CURRENT_PWD;

            case Http_Tag_Check_Phone_Verify_Code:
                return HttpContract.CHECK_PHONE_VERIFY_CODE;

            case Http_Tag_Check_Email_Verify_Code:
                return HttpContract.CHECK_EMAIL_VERIFY_CODE;

            case Http_Tag_Account_Dellete_Or_Restore:
                return HttpContract.ACCOUNT_TYPE_DELETE_RESTORE;

            case Http_Tag_Account_Dellete_Info:
                return HttpContract.ACCOUNT_TYPE_DELETE_INFO;


            case Http_Tag_Real_Check:
                return HttpContract.REAL_CHECK;


            case Http_Tag_VIP_DIALOG:
                return HttpContract.VIP_DIALOG;

            case Http_Tag_IS_EU_INFO:
                return HttpContract.IS_EU_INFO;


            case Htt_Tag_Check_Consume_Order:
                // Delegates one level to a tag that returns a constant directly. If a target case
                // were changed to delegate back, these calls would recurse until
                // StackOverflowError.
                return  getHttpApiUrl(HttpHelperTag.Htt_Tag_SDK_ONE_Send);

            case Htt_Tag_Check_SAMSUNG_Consume_Order:
                return  getHttpApiUrl(HttpHelperTag.Htt_Tag_SDK_SAMSUNG_Send);

            case Htt_Tag_Consume_Send_Order://发送订单信息到服务器
                return  getHttpApiUrl(HttpHelperTag.Htt_Tag_SDK_Send);

            case Htt_Tag_Send_Order://发送订单信息到服务器
                return  getHttpApiUrl(HttpHelperTag.Htt_Tag_SDK_Send);

            case Htt_Tag_Consume_Order://发送订单信息到服务器
                return  getHttpApiUrl(HttpHelperTag.Htt_Tag_SDK_Send);

            case Htt_Tag_Pay_Get_Order://获取订单信息
                return HttpContract.SDK_PAY_GET_ORDER;

            case Htt_Tag_SDK_Send://Google通知服务器接口
                return HttpContract.SDK_PAY_SEND;

            case Htt_Tag_SDK_ONE_Send:
                return HttpContract.SDK_PAY_ONE_SEND;

            // Two tags share one case, so both give the Samsung check URL.
            case Htt_Tag_Send_SAMSUNG_Order:
            case Htt_Tag_SDK_SAMSUNG_Send:
                return HttpContract.SDK_PAY_SAMSUNG_SEND;

            case Htt_Tag_Send_APTOIDE_Order:
                return HttpContract.SDK_PAY_APTOIDE_SEND;

            case Htt_Tag_SDK_HUAWEI_Send:
                return HttpContract.SDK_PAY_HUAWEI_SEND;

            case Http_Tag_Notify_Mycard://mycard回调，告訴发货
                return HttpContract.SDK_PAY_MYCARD_SEND;
        }
        // Reached by tags with no case above, for example Http_Tag_Do_Get_Order or
        // Htt_Tag_Send_HW_Order.
        return "";
    }

    /**
     * Builds the feedback URLs that depend on a caller value. Http_Tag_FeedBack_Detail appends "/"
     * and the value as given, with no URL encoding: "42" gives
     * ".../sdk/account/customer/feedbackList/42", and null gives ".../null".
     * Http_Tag_FeedBack_Reply_List returns the reply list URL without using the value. Any other
     * tag returns "".
     */
    public static String getHttpApiUrl(HttpHelperTag tag, String value) {
        switch (tag) {
            case Http_Tag_FeedBack_Detail:
                return HttpContract.CHECK_FEED_BACK_LIST + "/" + value;
            case Http_Tag_FeedBack_Reply_List:
                return HttpContract.CHECK_FEED_BACK_REPLY_LIST;
        }
        return "";
    }


}
