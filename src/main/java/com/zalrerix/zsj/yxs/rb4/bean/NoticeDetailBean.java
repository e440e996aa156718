/*
 * Decoded notice reply: code and errorMsg on top and one DataBean under data with the title,
 * update time, owner name and content, all as text; data is null when its key is absent, and any
 * absent text field is null.
 */
package com.zalrerix.zsj.yxs.rb4.bean;

/**
 * Reply of admin/notice/info: content is HTML.
 */
public class NoticeDetailBean {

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

        private String title;
        /**
         * Kept as the reply's text; nothing here parses it.
         */
        private String update_time;
        private String ownername;
        /**
         * Stored exactly as received, markup included; showing it as plain text would show the
         * tags.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getOwnername() {
            return ownername;
        }

        public void setOwnername(String ownername) {
            this.ownername = ownername;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
