package com.ralmemex.xmaster;

import android.content.Context;

/**
 * The signed-in user's rid, and clearing the stored user (prefs "user_data").
 */
public class UserStore {

    private static final String USER_DATA = "user_data";

    public static void saveRid(Context context, int rid) {
        SpUtils.getInstance(context, USER_DATA).getPreferences().edit().putInt("user_data_key_rid", rid).apply();
    }

    public static void clear(Context context) {
        SpUtils.getInstance(context, USER_DATA).getPreferences().edit().clear().apply();
    }
}
