/*
 * Signals a rejected action by playing the shake animation resource on the view and then vibrating
 * for 500 ms through VibrationHelper.vibrateLong.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.almezo.lockscreen.ios.R;

public class AnimationHelper {
    public static void shakeView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        VibrationHelper.vibrateLong(context);
    }
}
