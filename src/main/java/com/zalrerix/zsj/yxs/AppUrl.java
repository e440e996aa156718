/*
 * Holds the server endpoint addresses as interface constants, each built by appending a path to
 * the base address stored in Hawk under "url". Interface fields are set once, when the interface
 * is first used, so that base address has to be stored before then. Changing the stored address
 * later does not update these strings. BASE is the only fixed address and is not read from Hawk.
 */
package com.zalrerix.zsj.yxs;

import com.orhanobut.hawk.Hawk;

public interface AppUrl {
    String BASE = "http://app.service.example/";

    String LOGIN = Hawk.get("url") + "user/login";
    String TJBB = Hawk.get("url") + "user/count";
    String UPDATE = Hawk.get("url") + "api/updateConfig";

    /**
     * Addresses ending in "?" are completed by appending a query string after them.
     */
    String QUICK_CALL_LIST = Hawk.get("url") + "admin/bills?";
    String NOTICE_LIST = Hawk.get("url") + "admin/notice/list?";
    String NOTICE_INFO = Hawk.get("url") + "admin/notice/info?";

    String CUSTOMER = Hawk.get("url") + "admin/customer/info";
    String KEHU_LIST = Hawk.get("url") + "admin/customer/list?";
    String USER_TASK = Hawk.get("url") + "user/task";

    String USER_TASK_CLEAR = Hawk.get("url") + "user/task/clear";

    String UPDATE_DETAIL = Hawk.get("url") + "admin/customer/add";

    String CALL_MODE = Hawk.get("url") + "call/voice-bind";
    String CALL_UNBIND = Hawk.get("url") + "call/unbind";

    String KEHUXIAOJIE = Hawk.get("url") + "admin/customer/foolowadd";

    String XIAOJIE_LIST = Hawk.get("url") + "admin/customer/foolowlist?";

    String MENU = Hawk.get("url") + "admin/customer/to";


    String USER_SELf = Hawk.get("url") + "admin/users/self";

    String IM_EXCEL = Hawk.get("url") + "admin/customer/import";

    String IM_TXT = Hawk.get("url")+"admin/customer/import_txt";

    String OCR = Hawk.get("url") + "user/ocr";
    String PIC =Hawk.get("url") + "admin/upload/img";

    /**
     * Ends with a slash, so a further path segment is appended to it.
     */
    String XGZL = Hawk.get("url") + "admin/users/";
}
