/*
 * Robolectric tests for the static DeviceSettings helpers, run against a fresh Activity: each test
 * changes a setting and reads it back through the matching getter, covering Wi-Fi, Bluetooth,
 * ringer mode and screen brightness.
 */
package com.almezo.lockscreenkeypad.iphonestyle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void togglesWifiAndBluetooth() {
        DeviceSettings.setWifiEnabled(activity, true);
        assertTrue(DeviceSettings.isWifiEnabled(activity));
        DeviceSettings.setWifiEnabled(activity, false);
        assertFalse(DeviceSettings.isWifiEnabled(activity));

        // Bluetooth calls take no context, and the setter's boolean result is expected to be true
        // both when turning it on and when turning it off.
        assertTrue(DeviceSettings.setBluetoothEnabled(true));
        assertTrue(DeviceSettings.isBluetoothEnabled());
        assertTrue(DeviceSettings.setBluetoothEnabled(false));
        assertFalse(DeviceSettings.isBluetoothEnabled());
    }

    @Test
    public void ringerCyclesSilentVibrateNormal() {
        ((AudioManager) activity.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The ringer was forced to silent just above, so three toggles must step from silent to
        // vibrate, then normal, then back to silent.
        DeviceSettings.toggleRingerMode(activity);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, DeviceSettings.getRingerMode(activity));
        DeviceSettings.toggleRingerMode(activity);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, DeviceSettings.getRingerMode(activity));
        DeviceSettings.toggleRingerMode(activity);
        assertEquals(AudioManager.RINGER_MODE_SILENT, DeviceSettings.getRingerMode(activity));
    }

    @Test
    public void brightnessIsSetAndReadBack() {
        DeviceSettings.setScreenBrightness(activity, 51);
        assertEquals(51, DeviceSettings.getScreenBrightness(activity));
        // The window brightness expected for 51 is 0.2, which is 51/255.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
