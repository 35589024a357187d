/*
 * Listens to the system's notifications and rebuilds MyApplication.itemList from the active ones
 * of other packages. It rebuilds whenever a notification is posted or removed, or a local "list"
 * command arrives. Each item holds the app icon, title, text, the post time as HH:mm, and the
 * large icon when there is one. After each rebuild a broadcast tells readers to fetch the list
 * again. A local "clearall" command cancels all notifications.
 */
package com.almezo.lockscreenkeypad.iphonestyle.serviceos;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.almezo.lockscreenkeypad.iphonestyle.model.NotificationItem;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MyNLService extends NotificationListenerService {
    private CommandReceiver commandReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered on LocalBroadcastManager, so only senders in this process reach it. onDestroy
        // unregisters it.
        commandReceiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ln.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        refreshNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        refreshNotifications();
    }

    public void refreshNotifications() {
        // A new list replaces the old one rather than clearing it, so code still holding the old
        // reference keeps its contents.
        MyApplication.itemList = new ArrayList<>();

        for (StatusBarNotification sbn : getActiveNotifications()) {
            // The extras field needs KitKat; on older versions no items are added but the
            // broadcast is still sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The app's own notifications are left out.
                if (!sbn.getPackageName().equals(getPackageName())) {
                    Notification n = sbn.getNotification();
                    String title;
                    String text;

                    // Any failure while building an item drops only that notification, and the
                    // loop goes on to the next.
                    try {
                        title = n.extras.getCharSequence(Notification.EXTRA_TITLE, "").toString();
                        text = n.extras.getCharSequence(Notification.EXTRA_TEXT, "").toString();
                        Drawable appIcon = getPackageManager().getApplicationIcon(sbn.getPackageName());
                        Bitmap appBitmap = null;
                        long notiTime = sbn.getPostTime();

                        Date itemDate = new Date(notiTime);
                        String dateFormat = "HH:mm";
                        // Uses the default locale and time zone in 24-hour form, for example
                        // 14:05.
                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                        String stringDate = sdf.format(itemDate);

                        try{
                            // The large icon may be absent, leaving the item's bitmap null.
                            appBitmap = n.extras.getParcelable(Notification.EXTRA_LARGE_ICON);
                        }catch (Exception e){
                        }

                        NotificationItem notificationItem = new NotificationItem(appIcon, title, text, stringDate);

                        try{
                            notificationItem.setBitmap(appBitmap);
                        }catch (Exception e){

                        }

                        MyApplication.itemList.add(notificationItem);
                    } catch (NullPointerException e) {
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Sent as a normal broadcast, not through LocalBroadcastManager, so readers must register
        // on a context to receive it.
        Intent intent = new Intent("com.ln.NOTIFICATION_LISTENER_EXAMPLE");
        intent.putExtra("notification_event", "list");
        sendBroadcast(intent);
    }

    class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");

            // Comparing against the literal makes a missing command safe; unknown or missing
            // commands are ignored.
            if ("clearall".equals(command)) {
                MyNLService.this.cancelAllNotifications();
            } else if ("list".equals(command)) {
                MyNLService.this.refreshNotifications();
             }
        }
    }
}
