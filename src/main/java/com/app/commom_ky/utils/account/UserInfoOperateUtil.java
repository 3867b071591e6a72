/*
 * Stores the logged-in user, saved login emails, per-account failure counts, device id and other
 * SDK records as Gson JSON strings in AppSharedPreferences, each under its own key. read and write
 * are the shared JSON path, and a key that was never written reads back as null.
 */
package com.app.commom_ky.utils.account;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.login.ErrorLoginBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.login.PreambleCodeDetailBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.entity.user.UserInfoDetailBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The stored user and login history, kept as JSON in AppSharedPreferences.
 */
public class UserInfoOperateUtil {
    /**
     * A single Gson instance shared by all reads and writes.
     */
    private static final Gson GSON = new Gson();
    /**
     * Only written here and never read in this class.
     */
    private static boolean startPay;

    private static <T> T read(String key, Type type) {
        String json = AppSharedPreferences.getString(key);
        // AppSharedPreferences returns "" for a missing key, so an empty string means nothing has
        // been stored and gives null.
        return json.isEmpty() ? null : GSON.<T>fromJson(json, type);
    }

    private static void write(String key, Object value) {
        AppSharedPreferences.saveString(key, GSON.toJson(value));
    }

    /**
     * The device id: a UUID made on first use and kept from then on.
     */
    public static String getAppEquip() {
        String equip = AppSharedPreferences.getString("KY_EQUIP");
        if (equip.isEmpty()) {
            // Made once and saved, so later calls return the same id until the preferences are
            // cleared.
            equip = UUID.randomUUID().toString();
            AppSharedPreferences.saveString("KY_EQUIP", equip);
        }
        return equip;
    }

    public static String getGPSAdid() {
        return DeviceInfo.GAID;
    }

    public static void loginSuccess(LoginBean loginBean) {
        // Only these four fields are kept; anything else in the login answer is not stored.
        write("KY_LOGIN_USER", new LoginInfoBean(loginBean.getUser_id(), loginBean.getUsername(), loginBean.getToken(), loginBean.getAccount_type()));
        // The in-memory flag is set only after the user has been written.
        CommonPartyInit.isLoginSuccess = true;
    }

    public static LoginInfoBean getLoginUserInfo() {
        return read("KY_LOGIN_USER", LoginInfoBean.class);
    }

    public static String getToken() {
        LoginInfoBean user = getLoginUserInfo();
        // Gives "" when no user is stored, for example after deleteLoginUser.
        return user == null ? "" : user.getToken();
    }

    public static void deleteLoginUser() {
        AppSharedPreferences.remove("KY_LOGIN_USER");
    }

    /**
     * The saved "email,password" entries, oldest first; saving an email again moves it last.
     */
    public static List<String> getLoginEmail() {
        List<String> emails = read("KY_LOGIN_EMAIL", new TypeToken<List<String>>() {
        }.getType());
        return emails == null ? new ArrayList<>() : emails;
    }

    public static void saveLoginEmail(String emailAndPassword) {
        // The email is the text before the first comma; an entry with no comma is its own email.
        String email = emailAndPassword.split(",")[0];
        List<String> emails = getLoginEmail();
        // Drops an older entry with the same email. Example: ["a@x,1", "b@x,2"] saved with "a@x,3"
        // becomes ["b@x,2", "a@x,3"].
        emails.removeIf(saved -> saved.split(",")[0].equals(email));
        emails.add(emailAndPassword);
        write("KY_LOGIN_EMAIL", emails);
    }

    public static ErrorLoginBean getErrorLoginBean(String userName) {
        // Each account has its own key; null when no failure is recorded for the name.
        return read("KY_LOGIN_ERROR_" + userName, ErrorLoginBean.class);
    }

    public static void saveErrorLoginCountHistory(ErrorLoginBean errorLoginBean) {
        // Increments the count on the passed bean itself, so the caller's object is changed too; a
        // bean with count 2 is stored with 3.
        errorLoginBean.setCount(errorLoginBean.getCount() + 1);
        write("KY_LOGIN_ERROR_" + errorLoginBean.getUserName(), errorLoginBean);
    }

    /**
     * A successful login clears the account's failure count.
     */
    public static void updateErrorLoginBean(String userName) {
        // Removing the key makes getErrorLoginBean return null for this account.
        AppSharedPreferences.remove("KY_LOGIN_ERROR_" + userName);
    }

    public static void saveQuickLoginEquip(String equip) {
        AppSharedPreferences.saveString("KY_QUICK_LOGIN_EQUIP", equip);
    }

    public static void savePreambleCodeInfo(PreambleCodeDetailBean bean) {
        write("KY_PREAMBLE_CODE", bean);
    }

    public static PreambleCodeDetailBean getPreambleCodeInfo() {
        return read("KY_PREAMBLE_CODE", PreambleCodeDetailBean.class);
    }

    public static void saveUserDetail(UserInfoDetailBean bean) {
        write("KY_USER_DETAIL", bean);
    }

    public static void saveRoleInfo(GameRoleBean bean) {
        write("KY_ROLE_INFO", bean);
    }

    public static void setStartPay(boolean start) {
        startPay = start;
    }
}
