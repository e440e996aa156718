package com.zalrerix.zsj.yxs.rb2.bean;

/**
 * Reply of user/ocr: data holds the phone numbers read from the image.
 */
public class OCRBean {

    private int code;
    private String errorMsg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
