package com.zalrerix.zsj.yxs.rb1.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of admin/bills: the call records. It travels whole in an Intent, so it and its items are
 * Serializable.
 */
public class QuickCallListBean implements Serializable {

    private static final long serialVersionUID = 1L;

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

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String called;
        private String begin_time;
        private String call_result;
        private int call_duration;
        private String record_file_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCalled() {
            return called;
        }

        public void setCalled(String called) {
            this.called = called;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getCall_result() {
            return call_result;
        }

        public void setCall_result(String call_result) {
            this.call_result = call_result;
        }

        public int getCall_duration() {
            return call_duration;
        }

        public void setCall_duration(int call_duration) {
            this.call_duration = call_duration;
        }

        public String getRecord_file_url() {
            return record_file_url;
        }

        public void setRecord_file_url(String record_file_url) {
            this.record_file_url = record_file_url;
        }
    }
}
