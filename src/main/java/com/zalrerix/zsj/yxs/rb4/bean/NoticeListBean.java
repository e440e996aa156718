/*
 * Decoded notice list: code and errorMsg on top and data as a list of DataBean notices, each with
 * id, title, content, creation time and read status. The list is null when its key is absent and
 * empty for an empty array.
 */
package com.zalrerix.zsj.yxs.rb4.bean;

import java.util.List;

/**
 * Reply of admin/notice/list. status 0 is unread, 1 read.
 */
public class NoticeListBean {

    private int code;
    private String errorMsg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String content;
        private String create_time;
        /**
         * A primitive int, so an absent key reads as 0 and the notice looks unread; any value
         * besides 0 and 1 is kept as is, since nothing here checks the range.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
