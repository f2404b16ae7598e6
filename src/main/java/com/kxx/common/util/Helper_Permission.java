/*
 * Checks the external-storage write permission and asks for it when missing, so callers get true
 * only if it is already held.
 */
package com.kxx.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class Helper_Permission {

    public static boolean getPermissionSdload(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later through the activity's onRequestPermissionsResult with
        // request code 1, not through this return value.
        activity.requestPermissions(new String[]{permission}, 1);
        return false;
    }
}
