package com.zalrerix.zsj.yxs.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContactsUtil {

    /**
     * Reads the newest entry of the call log: "number" (String), "time" (start time,
     * yyyy-MM-dd HH:mm:ss) and "duration" (Integer, seconds). With no entry the map holds only
     * duration 0, never null. Needs READ_CALL_LOG.
     */
    public static Map<String, Object> getCall(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("duration", 0);
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                null, null, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return map;
        }
        try {
            if (cursor.moveToFirst()) {
                map.put("number", cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                map.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(date)));
                map.put("duration", cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    /**
     * Dials number at once. It may be called from a Service, so the call screen gets a task of its
     * own. Needs CALL_PHONE.
     */
    public static void call(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
