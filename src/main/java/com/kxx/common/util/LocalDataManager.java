/*
 * Reads the stored user id from the private "user" preferences through one shared instance.
 */
package com.kxx.common.util;

import android.content.Context;

import org.xutils.x;

public class LocalDataManager {

    public static final LocalDataManager instance = new LocalDataManager();

    public static class UserInfo {
        public String id;
    }

    public UserInfo LoadLocalEnUserInfo() {
        UserInfo user = new UserInfo();
        // Uses the xUtils application, so x.Ext.init must have run first; a missing key yields an
        // empty string.
        user.id = x.app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
        return user;
    }
}
