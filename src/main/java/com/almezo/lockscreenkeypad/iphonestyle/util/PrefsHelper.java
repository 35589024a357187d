/*
 * Reads and writes string values in the private preference file named pref, and commits each write
 * synchronously; initLockscreenPrefs only opens a handle to a separate LOCKSCREEN file and stores
 * it in the static field.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences lockscreenPrefs = null;

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to disk before it returns, so the value is stored once this method ends.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key yields the string "0", not null.
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(key, "0");
    }


    public static void initLockscreenPrefs(Context context) {
        lockscreenPrefs = context.getSharedPreferences("LOCKSCREEN", Context.MODE_PRIVATE);
    }

    public static void commitString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
