/*
 * Static helpers that read and change device state: Bluetooth, Wi-Fi, ringer mode and screen
 * brightness. Each call fetches the system service or adapter it needs afresh, so nothing is kept
 * between calls. The Bluetooth methods catch exceptions and report false, and setScreenBrightness
 * writes the system setting and also applies the level to the current activity window.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class DeviceSettings {
    public static boolean isBluetoothEnabled() {
        try {
            // getDefaultAdapter returns null on a device without Bluetooth; the exception that
            // follows is caught and reported as disabled.
            return BluetoothAdapter.getDefaultAdapter().isEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            // Brightness runs from 0 to 255, so a failed read reports full brightness.
            return 255;
        }
    }

    public static int getRingerMode(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // setWifiEnabled is called only when the current state differs from the requested one, so
        // a repeated request does nothing.
        if (enabled && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        } else if (!enabled && wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public static boolean setBluetoothEnabled(boolean isEnabled) {
        // Stays false when the adapter is missing or the call throws; otherwise it takes the
        // result of enable or disable, which tells whether the change was started.
        boolean success = false;
        try {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (isEnabled) {
                success = bluetoothAdapter.enable();
            } else {
                success = bluetoothAdapter.disable();
            }

        } catch (Exception e) {
        }

        return success;
    }

    // Cycles silent -> vibrate -> normal -> silent.
    public static void toggleRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = getRingerMode(context);
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    // The runnable is run on the calling thread, not started on a new one.
    public static void setScreenBrightness(final Context context, final int brightness) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Writing the system value needs the modify-settings permission; the window
                    // update below makes the new level show at once in this activity.
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);

                    // The context must be an Activity; otherwise the cast throws and the outer
                    // catch drops the error, after the system value has already been written.
                    Window window = ((Activity) context).getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Maps the 0 to 255 setting onto the window's 0 to 1 scale; for example, 128
                    // gives 128 / 255, about 0.502.
                    lp.screenBrightness = brightness / 255f;
                    window.setAttributes(lp);
                }
            }).run();
        } catch (Exception e) {
        }
    }
}
