/*
 * Defines the key names used for values stored in Hawk, plus a few shared style codes and a remote
 * configuration address. URL matches the "url" literal that AppUrl and CallService pass to
 * Hawk.get. CallService sends the TOKEN value with its requests and reads DEPLOYTIME as a delay in
 * seconds.
 */
package com.zalrerix.zsj.yxs;

public interface Constant {
    String ID = "id";
    String TOKEN = "access_token";
    String URL = "url";
    String KEY = "key";
    String PHONE = "phone";
    String MMphone = "MMphone";
    String P_NAME = "p_name";
    String AUTOCALL = "auto_call";

    /**
     * The style values start again at 0 for each family.
     */
    int ICON_STYLE_YELLOW = 0;
    int ICON_STYLE_BLUE = 1;
    int ICON_STYLE_GREEN = 2;
    int BACKICON_STYLEONE=0;
    int BACKICON_STYLETWO=1;
    int BACKICON_STYLETHREE=2;
    String RESULT_INFO = "paths";
    String DEPLOYTIME = "deploy_time";
    String HTTPS = "https";
    String WEBSOCKETS = "websockets";
    String REGISTER_URL = "register_url";
    String LOCATION = "location";
    String youxiao = "youxiao";
    String xgw = "xgw";
    String fzw = "fzw";
    String hexiaoshou = "hexiaoshou";
    String ydh = "yundianhua";
    String ehuatong = "ehuatong";
    String txzc = "txzc";
    String feige = "feige";

    /**
     * Ends with "v=", so a version value is appended to it.
     */
    String OSS = "http://oss.service.example/api/app.json?v=";
    /** The app's own settings file, which Hawk.deleteAll() does not reach: it keeps the address settings below. */
    String SETTINGS = "settings";
    String OSS_URL = "oss_url";
    String SAFE_JSON_URL = "safe_json_url";
    String RECORD_URL = "record_url";
    String UPDATE = "update";

    String SAFE_STR = "safe_str";
}
