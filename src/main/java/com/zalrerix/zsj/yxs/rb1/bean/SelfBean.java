/*
 * Decoded account reply: code and errorMsg sit on top, data holds the user's fields, and data
 * nests a PackageXBean with the expiry date. Each level is null when its key is absent, so reading
 * getData().getPackageX().getExpire_date() needs a null check at both steps. Field and accessor
 * names keep the reply's snake_case keys, so they match without renaming annotations.
 */
package com.zalrerix.zsj.yxs.rb1.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of admin/users/self: the logged-in user. The package data comes under the JSON key
 * "package".
 */
public class SelfBean {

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
         * id is a long here, while the list beans use int ids.
         */
        private long id;
        private String name;
        private String phone;
        private String p_name;
        /**
         * These three are primitive ints, so an absent key reads as 0, the same as a sent 0.
         */
        private int auto_call;
        private int deploy_time;
        private int news;
        /**
         * package is a Java keyword and cannot name a field, so this annotation maps the reply key
         * onto packageX; without it the key finds no field and packageX stays null.
         */
        @JSONField(name = "package")
        private PackageXBean packageX;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public int getAuto_call() {
            return auto_call;
        }

        public void setAuto_call(int auto_call) {
            this.auto_call = auto_call;
        }

        public int getDeploy_time() {
            return deploy_time;
        }

        public void setDeploy_time(int deploy_time) {
            this.deploy_time = deploy_time;
        }

        public int getNews() {
            return news;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public PackageXBean getPackageX() {
            return packageX;
        }

        public void setPackageX(PackageXBean packageX) {
            this.packageX = packageX;
        }

        public static class PackageXBean {

            /**
             * Kept as the reply's text; nothing here parses it into a date.
             */
            private String expire_date;

            public String getExpire_date() {
                return expire_date;
            }

            public void setExpire_date(String expire_date) {
                this.expire_date = expire_date;
            }
        }
    }
}
