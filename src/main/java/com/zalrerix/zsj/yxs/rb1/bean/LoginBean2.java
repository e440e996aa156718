package com.zalrerix.zsj.yxs.rb1.bean;

/**
 * Only code and errorMsg, so that any JSON object parses; HttpUtils reads every reply with it first
 * to spot 401/403.
 */
public class LoginBean2 {

    private int code;
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
