/*
 * Shows a short toast and cancels the previous one first, so quick calls replace the message
 * instead of queueing behind it.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String string) {
        if (toast != null) {
            toast.cancel();
        } else {
            toast = new Toast(context);
        }
        toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        toast.show();
    }
}
