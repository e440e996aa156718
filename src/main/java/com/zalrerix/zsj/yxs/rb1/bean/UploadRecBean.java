/*
 * Carries only a status code and a message; an absent code reads as 0 and an absent message as
 * null.
 */
package com.zalrerix.zsj.yxs.rb1.bean;

/**
 * Reply of the recording upload.
 */
public class UploadRecBean {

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
