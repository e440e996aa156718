/*
 * Decoded task reply: a status code and message on top, and a DataBean with the dial flag and the
 * number; data is null when its key is absent.
 */
package com.zalrerix.zsj.yxs.rb1.bean;

/**
 * Reply of user/task and user/task/clear: job is true when the server wants telphone dialled.
 */
public class UserTaskBean {

    private int code;
    private String errorMsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive boolean, so an absent key reads as false, the same as an explicit false;
         * telphone may then be null.
         */
        private boolean job;
        private String telphone;

        public boolean isJob() {
            return job;
        }

        public void setJob(boolean job) {
            this.job = job;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }
    }
}
