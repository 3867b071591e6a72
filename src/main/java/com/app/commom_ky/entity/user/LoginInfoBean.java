/*
 * Carries the logged-in user's id, name, token and account type. UserInfoOperateUtil writes it as
 * JSON under KY_LOGIN_USER and reads it back with Gson.
 */
package com.app.commom_ky.entity.user;

/**
 * The stored logged-in user.
 */
public class LoginInfoBean {
    /**
     * The field names are the JSON keys of the stored user, so renaming one leaves that value null
     * when older stored JSON is read back.
     */
    private String user_id;
    private String username;
    private String token;
    private String account_type;

    /**
     * There are no setters, so a stored user is changed only by writing a new instance.
     */
    public LoginInfoBean(String user_id, String username, String token, String account_type) {
        this.user_id = user_id;
        this.username = username;
        this.token = token;
        this.account_type = account_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getAccount_type() {
        return account_type;
    }
}
