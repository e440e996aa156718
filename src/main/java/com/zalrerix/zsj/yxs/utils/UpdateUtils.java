/*
 * Compares the installed versionName with an update record kept in Hawk under Constant.UPDATE, a
 * JSON UpdateBean, and offers an update dialog when the record's version is newer. The positive
 * button opens the bean's download address with ACTION_VIEW. A forced update (appforce "1") can't
 * be cancelled and gets no second button. With manual set and nothing newer, a toast says the app
 * is current, so a check made at start stays silent. isNewer does the dotted numeric comparison.
 */
package com.zalrerix.zsj.yxs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.zalrerix.zsj.yxs.Constant;
import com.zalrerix.zsj.yxs.rb4.bean.UpdateBean;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

public class UpdateUtils {

    /**
     * manual is true for a check the user asked for. A missing own package is passed on as an
     * IOException.
     */
    public static void update(final Activity activity, boolean manual) throws IOException {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
        String update = Hawk.get(Constant.UPDATE);
        // No stored record gives a null bean, which is handled like an app that is already
        // current.
        final UpdateBean bean = update == null ? null : JSON.parseObject(update, UpdateBean.class);
        if (bean != null && isNewer(bean.getAppversion(), version)) {
            boolean force = "1".equals(bean.getAppforce());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(bean.getTitle())
                    .setMessage(bean.getUpgrade())
                    .setCancelable(!force)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getAndriodDownloadurl())));
                        }
                    });
            // A forced dialog gets no negative button and isn't cancellable, so it can only be
            // left by updating.
            if (!force) {
                builder.setNegativeButton("以后再说", null);
            }
            builder.show();
        } else if (manual) {
            MyToast.show(activity, "当前已是最新版本");
        }
    }

    /**
     * Compares the dotted parts as integers, and a missing part counts as 0. For example, "1.0.1"
     * against "1.0" differs at index 2 (1 > 0) and gives true, while "1.0" against "1.0.0" is
     * equal and gives false. A part that isn't a number makes parseInt throw
     * NumberFormatException.
     */
    private static boolean isNewer(String remote, String local) {
        if (remote == null || local == null) {
            return false;
        }
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
            int b = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
