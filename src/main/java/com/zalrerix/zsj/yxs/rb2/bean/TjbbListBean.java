/*
 * Decoded statistics reply in three levels: code and errorMsg on top, a DataBeanX under data, and
 * inside it today as a TodayBean plus a list of DataBean rows, again under the key data. Each
 * level is null when its key is absent, so the rows are reached by getData().getData() after two
 * null checks.
 */
package com.zalrerix.zsj.yxs.rb2.bean;

import java.util.List;

/**
 * Reply of user/count: today's totals and one row per day. The rates and times are only shown, so
 * they are kept as text.
 */
public class TjbbListBean {

    private int code;
    private String errorMsg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Holds the two parts side by side; nothing ties today to any row of the list.
     */
    public static class DataBeanX {

        private TodayBean today;
        /**
         * Null when the key is absent; an empty array gives an empty list instead.
         */
        private List<DataBean> data;

        public TodayBean getToday() {
            return today;
        }

        public void setToday(TodayBean today) {
            this.today = today;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class TodayBean {

            /**
             * Counts here are primitive ints: an absent key reads as 0, the same as a sent 0.
             */
            private int call_job_num;
            private int call_num;
            /**
             * point occurs both here and in each day row, as text in both.
             */
            private String point;
            private String call_minute;
            private String duration_avg;

            public int getCall_job_num() {
                return call_job_num;
            }

            public void setCall_job_num(int call_job_num) {
                this.call_job_num = call_job_num;
            }

            public int getCall_num() {
                return call_num;
            }

            public void setCall_num(int call_num) {
                this.call_num = call_num;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getCall_minute() {
                return call_minute;
            }

            public void setCall_minute(String call_minute) {
                this.call_minute = call_minute;
            }

            public String getDuration_avg() {
                return duration_avg;
            }

            public void setDuration_avg(String duration_avg) {
                this.duration_avg = duration_avg;
            }
        }

        /**
         * Every field of a day row is text, counts included, so adding up call or connect needs
         * Integer.parseInt, which throws on null or non-digit text.
         */
        public static class DataBean {

            /**
             * The date stays in the reply's own format; nothing here parses or orders the rows.
             */
            private String date;
            private String call;
            private String connect;
            private String minutes;
            private String point;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getCall() {
                return call;
            }

            public void setCall(String call) {
                this.call = call;
            }

            public String getConnect() {
                return connect;
            }

            public void setConnect(String connect) {
                this.connect = connect;
            }

            public String getMinutes() {
                return minutes;
            }

            public void setMinutes(String minutes) {
                this.minutes = minutes;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }
        }
    }
}
