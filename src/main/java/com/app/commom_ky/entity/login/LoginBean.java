/*
 * A login answer read from the envelope's data: user, token and device fields, deletion and
 * warning state, validation flag, display name and account type. After a guest upgrade,
 * ThirdPartyLoginHelper overwrites account_type before handing the bean to
 * UserInfoOperateUtil.loginSuccess.
 */
package com.app.commom_ky.entity.login;

import com.app.commom_ky.entity.BaseApiResponse;

public class LoginBean extends BaseApiResponse {
    private String user_id;
    private String username;
    private String token;
    private String equip;
    private String is_register;
    private int delete_account;
    private String delete_msg;
    private String warn_msg;
    private int show_validate;
    private String show_name;
    private String account_type;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getEquip() {
        return equip;
    }

    public String getIs_register() {
        return is_register;
    }

    public int getDelete_account() {
        return delete_account;
    }

    public String getDelete_msg() {
        return delete_msg;
    }

    public String getWarn_msg() {
        return warn_msg;
    }

    public int getShow_validate() {
        return show_validate;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    /**
     * Besides setShow_name, the only setter; a guest upgraded through google, channel 6, gets "40"
     * here.
     */
    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }
}
