/*
 * Lazily creates one shared instance that reports whether the device has a secure lock such as a
 * PIN, pattern or password. The first getInstance call fixes the stored context; later calls
 * return the same object and ignore their argument.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class ScreenLockHelper {
    private static ScreenLockHelper instance;
    private Context context;

    private ScreenLockHelper() {
        this.context = null;
    }

    private ScreenLockHelper(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    public boolean isDeviceSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return false;
        }
        // Opens the LOCKSCREEN preferences as a side effect, before the version check.
        PrefsHelper.initLockscreenPrefs(this.context);
        // isKeyguardSecure is available only from Jelly Bean, API 16, so older versions report
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        return keyguardManager.isKeyguardSecure();
    }

    public static ScreenLockHelper getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new ScreenLockHelper(context);
            } else {
                instance = new ScreenLockHelper();
            }
        }

        return instance;
    }
}
