/*
 * A plain mutable holder for seven string values, each read and written through its own getter and
 * setter with no conversion, validation or defaults, so any field that was never set comes back as
 * null.
 */
package com.zalrerix.zsj.yxs.rb4.bean;

public class UpdateBean {

    /**
     * Every field is kept as raw text, including the ones whose values read like flags or
     * versions; the bean itself never parses or compares them.
     */
    private String appforce;
    private String btnBgColor;
    private String appversion;
    private String upgrade;
    private String andriodDownloadurl;
    private String iosDownloadurl;
    private String title;

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getIosDownloadurl() {
        return iosDownloadurl;
    }

    public void setIosDownloadurl(String iosDownloadurl) {
        this.iosDownloadurl = iosDownloadurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public String getAndriodDownloadurl() {
        return andriodDownloadurl;
    }

    public void setAndriodDownloadurl(String andriodDownloadurl) {
        this.andriodDownloadurl = andriodDownloadurl;
    }

    public String getAppforce() {
        return appforce;
    }

    public void setAppforce(String appforce) {
        this.appforce = appforce;
    }

    public String getAppversion() {
        return appversion;
    }

    /**
     * Setters overwrite without checks, so passing null or an empty string replaces any earlier
     * value.
     */
    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
