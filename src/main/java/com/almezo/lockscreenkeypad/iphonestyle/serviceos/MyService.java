/*
 * Registers MyLockScreenReceiver for screen-off in onCreate and unregisters it in onDestroy, so
 * the receiver is live exactly while the service exists.
 */
package com.almezo.lockscreenkeypad.iphonestyle.serviceos;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.almezo.lockscreenkeypad.iphonestyle.receiveros.MyLockScreenReceiver;

// Keeps MyLockScreenReceiver registered: SCREEN_OFF reaches only registered receivers
public class MyService extends Service {
    private MyLockScreenReceiver lockScreenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only: nothing can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lockScreenReceiver = new MyLockScreenReceiver();
        registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it; the intent, which can be
        // null on a restart, is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockScreenReceiver);
        super.onDestroy();
    }
}
