package com.zalrerix.zsj.yxs.utils.httputils.net;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /** Returns null for null, non-JSON or unparseable input. */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
