/*
 * Builds the SDK's HTTP endpoint URLs as static constants, computed once when the class is first
 * initialized. BASE_URL comes from MetaUtils.getSolmeraParam under the key ROOT_URL. getBaseUrl
 * then appends a language segment chosen from the ky_country string resource, and most endpoint
 * constants append their own path to that result. The pay constants near the end are bare
 * fragments that callers join to a base URL of their own. REAL_CHECK is read whole, under its own
 * key. HttpInterfaceConfig maps request tags to these package-private fields.
 */
package com.app.commom_ky.http.contract;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * Every field is static and final and is set during class initialization. getBaseUrl dereferences
 * CommonPartyInit.mContext, so it must hold a Context before any computed field here is first
 * read. Once set, the URLs do not change for the life of the process, even if the resource value
 * later differs.
 */
public class HttpContract {

    /**
     * Declared before every constant that calls getBaseUrl. Static fields initialize in textual
     * order, so moving this below one of them would leave BASE_URL null at that point and give
     * that URL a literal "null" prefix.
     */
    public static final String BASE_URL = MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "ROOT_URL");

    /**
     * Reads ky_country again on every call and maps that dialing code to a language segment; each
     * endpoint constant below calls it once during class initialization. Example: "+852" with
     * BASE_URL "B" gives "B/cht", while an unlisted code such as "+1" gives plain "B".
     */
    private static String getBaseUrl() {
        // The value must match a case label exactly, including the leading plus sign: "886"
        // without it falls to default and gets no segment. A null value would make the String
        // switch throw NullPointerException.
        String country = CommonPartyInit.mContext.getString(ResourceUtils.getStringId("ky_country"));
        String url = "";
        switch (country) {
            // Three codes share the "/cht" segment by falling through to one assignment.
            case "+886":
            case "+853":
            case "+852":
                url = "/cht";
                break;
            case "+66":
                url = "/th";
                break;
            case "+81":
                url = "/jpn";
                break;
            case "+82":
                url = "/kor";
                break;
            case "+86":
                url = "/zh_cn";
                break;
            case "+84":
                url = "/vie";
                break;
            case "+971":
                url = "/en";
                break;
            // Unlisted codes add nothing, so their requests use BASE_URL's own paths with no
            // language segment.
            default: url = "";

        }
        // No slash is inserted here, so if BASE_URL ends with "/" the result contains a double
        // slash, as in "B//cht/sdk/active".
        return BASE_URL + url;
    }
    //sdk初始化接口
    static final String SDK_CONFIG = getBaseUrl() + "/sdk/config/sdkInit";
    //sdk激活接口
    static final String SDK_ACTIVE = getBaseUrl() + "/sdk/active";
    //Survey上报接口
    static final String SDK_SURVEY = getBaseUrl() + "/sdk/account/survey";
    //角色信息上报接口
    static final String SDK_ROLE_SAVE = getBaseUrl() + "/sdk/account/roleLoginLog";
    //根据条件获取支付渠道
    static final String SDK_PAY_CONFIG = getBaseUrl() + "/sdk/config/pay";
    //创建订单
    static final String SDK_PAY_GET_ORDER = getBaseUrl() + "/sdk/account/zf/create";
    //发送Google
    static final String SDK_PAY_SEND = getBaseUrl() + "/sdk/account/zf/check/google";
    //发送MyCard
    static final String SDK_PAY_MYCARD_SEND = getBaseUrl() + "/sdk/account/zf/check/mycard";
    //发送OneStore
    static final String SDK_PAY_ONE_SEND = getBaseUrl() + "/sdk/account/zf/check/onestore";
    //发送Samsung
    static final String SDK_PAY_SAMSUNG_SEND = getBaseUrl() + "/sdk/account/zf/check/samsung";
    //发送aptoide
    static final String SDK_PAY_APTOIDE_SEND = getBaseUrl() + "/sdk/account/zf/check/aptoide";
    //发送Huawei
    static final String SDK_PAY_HUAWEI_SEND = getBaseUrl() + "/sdk/account/zf/check/huawei";
    //获取产品信息
    static final String SDK_PAY_INFO = getBaseUrl() + "/sdk/config/getProductInfo";
    //app更新信息接口
    static final String APP_UPDATE_INFO = getBaseUrl() + "/sdk/config/appIteration";
    //用户账号登录接口
    static final String USER_LOGIN = getBaseUrl() + "/sdk/account/loginAccount";
    //用户账号注册接口
    static final String USER_REGISTER = getBaseUrl() + "/sdk/account/regEmail";
    //第三方登录接口
    static final String THIRD_LOGIN = getBaseUrl() + "/third/authorize";
    //游客快速登录接口
    static final String USER_QUICK_LOGIN = getBaseUrl() + "/sdk/guest/login";
    //账号安全验证接口
    static final String USER_SECOND_LOGIN = getBaseUrl() + "/sdk/account/loginCode";
    //手机获取验证码接口
    static final String PHONE_GET_VERIFY_CODE = getBaseUrl() + "/sdk/account/code";
    //邮箱获取验证码接口
    static final String EMAIL_GET_VERIFY_CODE = getBaseUrl() + "/sdk/email/sendCode";
    //手机绑定
    static final String PHONE_BINDING = getBaseUrl() + "/sdk/account/bindMobile";
    //账号绑定升级
    static final String USER_ACCOUNT_BINDING_UPGRADE = getBaseUrl() + "/sdk/guest/upgradeToAccount";
    //账号绑定
    static final String USER_ACCOUNT_BINDING = getBaseUrl() + "/sdk/account/bindAccount";
    //游客绑定手机号
    static final String USER_MOBILE_BINDING = getBaseUrl() + "/sdk/guest/upgradeToMobile";
    //邮箱重置密码
    static final String USER_PASSWORD_SET_EMAIL = getBaseUrl() + "/sdk/account/findPassByEmail";
    //手机重置密码
    static final String USER_PASSWORD_SET_PHONE = getBaseUrl() + "/sdk/account/findPassByMobile";
    //原密码重置密码
    static final String USER_PASSWORD_SET_OLD_PWD = getBaseUrl() + "/sdk/account/updatePassByOld";
    //检测号码是否为重复号码
    static final String PHONE_CHECK_EXIST = getBaseUrl() + "/sdk/account/checkAccountExist";
    //获取用户详细信息
    static final String USER_INFO = getBaseUrl() + "/sdk/account/userInfo";
    //用户注销登录
    static final String LOG_OUT = getBaseUrl() + "/sdk/account/logout";
    //获取用户绑定邮箱详细信息
    static final String EMAIL_BINDING_INFO = getBaseUrl() + "/sdk/account/bindInfo";
    //设置手机绑定的密码
    static final String SET_PHONE_PWD = getBaseUrl() + "/sdk/account/createPass";
    //查询支付结果
    static final String QUERY_PAY_RESULT = getBaseUrl() + "/pay/getResult";
    //H5支付操作 提交支付接口
    static final String H5_DO_PAY = getBaseUrl() + "/pay/doPay";

    //获取故障申报模块下拉列表
    static final String GET_MODULE_LIST = getBaseUrl() + "/sdk/config/moduleList";

    //获取反馈意见类型下拉列表
    static final String GET_TYPE_LIST = getBaseUrl() + "/sdk/feedback/type";

    //故障申报
    static final String POST_FEED_BACK = getBaseUrl() + "/sdk/account/customer/post";

    //故障申报回复
    static final String POST_FEED_BACK_REPLY = getBaseUrl() + "/sdk/account/customer/reply";

    //故障申报继续申报后
    static final String POST_CONTION_FEED_BACK = getBaseUrl() + "/sdk/account/replyFeedback";

    //查询故障申报列表
    static final String CHECK_FEED_BACK_LIST = getBaseUrl() + "/sdk/account/customer/feedbackList";

    //查询故障回复列表
    static final String CHECK_FEED_BACK_REPLY_LIST = getBaseUrl() + "/sdk/account/customer/replyList";

    //关闭故障
    static final String CHECK_FEED_BACK_CLOSE = getBaseUrl() + "/sdk/account/customer/close";

    //账号中心红点显示
    static final String ACCOUNT_RED_DOT = getBaseUrl() + "/sdk/account/redDot";

    //获取协议
    static final String CONFIG_AGREEMENT = getBaseUrl() + "/sdk/config/agreement";

    //检查当前密码
    static final String CHECK_CURRENT_PWD = getBaseUrl() + "/sdk/account/checkPass";

    //检查当前手机验证码
    static final String CHECK_PHONE_VERIFY_CODE = getBaseUrl() + "/sdk/account/checkCode";

    //检查当前邮箱验证码
    static final String CHECK_EMAIL_VERIFY_CODE = getBaseUrl() + "/sdk/email/checkCode";

    //账号绑定第三方账号
    static final String ACCOUNT_BIND_THIRD = getBaseUrl() + "/sdk/account/bindThirdAccount";

    //游客升级为第三方账号
    static final String ACCOUNT_BIND_THIRD_UPGRADE = getBaseUrl() + "/sdk/guest/upgradeToThirdAccount";

    //支付渠道接口
    static final String PAY_TYPE_SUPPORT = getBaseUrl() + "/sdk/config/pay";

    //账号删除或者还原
    static final String ACCOUNT_TYPE_DELETE_RESTORE = getBaseUrl() + "/user/delete";

    //获取账号是否可恢复或者删除
    static final String ACCOUNT_TYPE_DELETE_INFO = getBaseUrl() + "/sdk/account/deleteInfo";

    //根据手机号码+验证码查绑定的账号名
    static final String PHONE_FIND_ACCOUNT = getBaseUrl() + "/sdk/account/getUsernameByMobile";

    //获取最新常见问题集
    static final String CUSTOM_FAQ = getBaseUrl() + "/sdk/faq";

    /**
     * Returned by getHttpApiUrl for Http_Tag_PIC_UPLOAD, with the same language segment as the
     * other account endpoints.
     */
    static final String PIC_UPLOAD = getBaseUrl() + "/sdk/account/customer/upload";


    /**
     * Returned for Http_Tag_IS_EU_INFO; like every getBaseUrl-built field, its value is fixed when
     * the class loads.
     */
    static final String IS_EU_INFO = getBaseUrl() + "/sdk/config/europe";

    //vip 新手导航截屏提示框
    static final String VIP_DIALOG = getBaseUrl() + "/sdk/account/xinxiang";


    //先盟码登录
    static final String PREAMBLE_CODE_LOGIN = getBaseUrl() + "/sdk/account/preambleCodeLogin";
    //获取先盟码详情
    static final String PREAMBLE_CODE_GET = getBaseUrl() + "/sdk/account/preambleCodeDetail";
    //生成先盟码
    static final String PREAMBLE_CODE_CREATE = getBaseUrl() + "/sdk/account/preambleCodeGenerate";


    //支付相关

    static final String PAY_CHECK_CONSUME_ORDER = "/?action=googleplayvickynotify";

    /**
     * The pay paths are relative and get no base or locale prefix. getHttpApiUrlForPay
     * appends PAY_DO_HW_ORDER and PAY_DO_RAZER_ORDER to the base URL its caller passes.
     */
    static final String PAY_DO_ORDER = "/?action=googleplayvicky";
    //创建mycard订单
    static final String PAY_DO_MYCARD_ORDER = "/payget/mycardmgmobile";
    //mycard回调
    static final String PAY_DO_MYCARD_NOTIFY = "/payget/mycardmgnotify";


    /**
     * Has no leading slash, so it is appended as a query string: base "B/notify" gives
     * "B/notify?action=huaweiseanotify". A base ending in "/" keeps that slash before the "?".
     */
    static final String PAY_DO_HW_ORDER = "?action=huaweiseanotify";

    /**
     * This is an absolute URL. It skips BASE_URL and the locale path, so ROOT_URL and ky_country
     * have no effect on it. The manifest's REAL_CHECK meta-data names it.
     */
    static final String REAL_CHECK = MetaUtils.getSolmeraParam(CommonPartyInit.mContext, "REAL_CHECK");


    /**
     * Begins with a slash, so the base passed to getHttpApiUrlForPay should not end with one: "B/"
     * would give "B//paypost/razermgcreate".
     */
    static final String PAY_DO_RAZER_ORDER = "/paypost/razermgcreate";

}
