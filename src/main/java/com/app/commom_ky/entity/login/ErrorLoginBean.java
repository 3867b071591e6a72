package com.app.commom_ky.entity.login;

/**
 * Failed logins of one account: the count, the last failure time and whether the server asked for
 * a second-step check.
 */
public class ErrorLoginBean {
    private String userName;
    private long lastErrorTime;
    private int show_validate;
    private int count;

    public ErrorLoginBean(String userName, long lastErrorTime, int show_validate) {
        this.userName = userName;
        this.lastErrorTime = lastErrorTime;
        this.show_validate = show_validate;
    }

    public String getUserName() {
        return userName;
    }

    public void setLastErrorTime(long lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public void setShow_validate(int show_validate) {
        this.show_validate = show_validate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
