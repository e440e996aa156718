package com.zalrerix.zsj.yxs.rb1.bean;

/**
 * Reply of the image upload: data is the address of the uploaded image. The message comes under
 * msg here, not errorMsg.
 */
public class TuPianBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
