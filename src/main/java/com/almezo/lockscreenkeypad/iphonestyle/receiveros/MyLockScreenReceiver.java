/*
 * Starts the lock screen when the screen turns off, and again after boot when the lock setting is
 * on. At boot the lock flag is read from the "lockscreen1" preference in "sharepreference". Only
 * when it is set does the code disable the system keyguard, launch the lock activity and start
 * MyService. Both paths launch through the context saved in onReceive.
 */
package com.almezo.lockscreenkeypad.iphonestyle.receiveros;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.LockScreenActivity1;
import com.almezo.lockscreenkeypad.iphonestyle.serviceos.MyService;

public class MyLockScreenReceiver extends BroadcastReceiver   {
    Context context;

    public MyLockScreenReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){

            launchLockScreen();

        }else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            Intent myService = new Intent(context, MyService.class);
            // MODE_MULTI_PROCESS makes the preference file be read fresh, so a value written by
            // another process is seen.
            SharedPreferences pref = context.getSharedPreferences("sharepreference", Context.MODE_MULTI_PROCESS);
            boolean lock = pref.getBoolean("lockscreen1", false);
            // The default is false, so a missing key leaves the device untouched after boot.
            if(lock) {
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock(context.getPackageName());
                keyguardLock.disableKeyguard();
                launchLockScreen();

                context.startService(myService);
            }
        }
    }

    public void launchLockScreen() {
        Intent intent = new Intent(context, LockScreenActivity1.class);
        // The context here is not an activity, so starting an activity from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
    }

}
