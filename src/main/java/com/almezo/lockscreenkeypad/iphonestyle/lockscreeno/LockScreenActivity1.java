/*
 * Keeps a static handle to the running lock activity and, on creation, starts
 * LockscreenViewService.
 */
package com.almezo.lockscreenkeypad.iphonestyle.lockscreeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almezo.lockscreenkeypad.iphonestyle.serviceos.LockscreenViewService;

public class LockScreenActivity1 extends Activity {
    private static LockScreenActivity1 instance;

    // The activity while the lock screen is up, else null
    public static LockScreenActivity1 getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        startService(new Intent(this, LockscreenViewService.class));
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the handle before this one is destroyed;
        // clearing it unconditionally would lose that newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
