/*
 * Records whether storage permission was granted, under key permission_sd in the private
 * "permission" preferences, written asynchronously with apply.
 */
package com.kxx.common.util.sharepre;

import android.content.Context;

public class SharPre_Permission {

    public static void setPermission_sd(Context context, boolean granted) {
        context.getSharedPreferences("permission", Context.MODE_PRIVATE).edit().putBoolean("permission_sd", granted).apply();
    }
}
