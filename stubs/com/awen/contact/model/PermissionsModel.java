// Stand-in for the ContactSelector library's PermissionsModel (com.awen.contact): asks for the contacts permission.
package com.awen.contact.model;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

public class PermissionsModel {

    public interface PermissionListener {
        void onPermission(boolean allPermission);
    }

    private final Context context;

    public PermissionsModel(Context context) {
        this.context = context;
    }

    public void checkContactsPermission(final PermissionListener listener) {
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.READ_CONTACTS)
                .onGranted(permissions -> listener.onPermission(true))
                .onDenied(permissions -> listener.onPermission(false))
                .start();
    }
}
