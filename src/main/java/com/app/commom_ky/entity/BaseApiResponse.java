package com.app.commom_ky.entity;

/**
 * The server envelope: ret (0 = success), a business code, msg, and data parsed by
 * AppCompatCallback into another instance of the same class.
 */
public class BaseApiResponse {
    private int ret;
    private int code;
    private String msg;
    private transient Object data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
