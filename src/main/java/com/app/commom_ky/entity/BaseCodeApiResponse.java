package com.app.commom_ky.entity;

/**
 * The pay server's answer, whose status is in code.
 */
public class BaseCodeApiResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
