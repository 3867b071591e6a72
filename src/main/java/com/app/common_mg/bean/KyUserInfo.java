/*
 * Immutable holder for the user id, user name and access token that the login callback hands to
 * the game; the fields are set once in the constructor and only read afterwards.
 */
package com.app.common_mg.bean;

public class KyUserInfo {
    private final String userId;
    private final String userName;
    private final String access_token;

    public KyUserInfo(String userId, String userName, String access_token) {
        this.userId = userId;
        this.userName = userName;
        this.access_token = access_token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccess_token() {
        return access_token;
    }
}
