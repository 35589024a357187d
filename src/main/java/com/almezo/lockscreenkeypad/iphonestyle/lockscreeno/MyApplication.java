package com.almezo.lockscreenkeypad.iphonestyle.lockscreeno;

import android.app.Application;

import com.almezo.lockscreenkeypad.iphonestyle.model.NotificationItem;

import java.util.ArrayList;

/**
 * Static, so the list outlives any one service or list view.
 */
public class MyApplication extends Application {
    // Filled by MyNLService, listed by the lock screen
    public static ArrayList<NotificationItem> itemList = new ArrayList<>();
}
