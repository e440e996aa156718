/*
 * Decoded customer page: code, errorMsg and total on top and data as a list of rows, each row one
 * customer with contact fields, call counts, duration and a recording address. Values are filled
 * through the setters by key, and an absent key leaves the Java default: 0 for numbers, null for
 * text and for the list itself.
 */
package com.zalrerix.zsj.yxs.rb2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of admin/customer/list: one page of customers and the total count. It travels whole in an
 * Intent, so it and its items are Serializable. Items are equal when their ids are, so a reloaded
 * page can be checked against the list already held.
 */
public class HlxsListBean implements Serializable {

    /**
     * Fixed so the serialized form is checked against this number instead of one computed from the
     * class members, which would change with any edit to them.
     */
    private static final long serialVersionUID = 1L;

    private int code;
    private String errorMsg;
    private int total;
    /**
     * Null when the key is absent, so check before iterating.
     */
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must be Serializable as well, since serializing the outer bean writes each row; a row that
     * is not would make it throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String telphone;
        private String name;
        private String gender;
        private String from;
        private String create_time;
        private String remarks;
        private int level;
        private int call_num;
        private int duration;
        private String recordUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCall_num() {
            return call_num;
        }

        public void setCall_num(int call_num) {
            this.call_num = call_num;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public void setRecordUrl(String recordUrl) {
            this.recordUrl = recordUrl;
        }

        @Override
        public boolean equals(Object o) {
            // Only id counts: two rows with id 7 and different names or call counts are equal, so
            // contains, indexOf or remove on a list finds a stale row by a fresh one. null and
            // other types fail the instanceof test and give false.
            return o instanceof DataBean && ((DataBean) o).id == id;
        }

        @Override
        public int hashCode() {
            // The id itself is the hash, so equal ids always give equal hashes, as equals needs.
            return id;
        }
    }
}
