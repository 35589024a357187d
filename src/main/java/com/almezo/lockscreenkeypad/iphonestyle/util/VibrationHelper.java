/*
 * Vibrates the device through the Vibrator service, for 500 ms in vibrateLong and 50 ms in
 * vibrateShort.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    public static void vibrateLong(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
    }

    public static void vibrateShort(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }
}
