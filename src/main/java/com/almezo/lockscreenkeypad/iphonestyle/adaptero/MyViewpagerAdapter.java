/*
 * Feeds a two-page pager for the lock screen: position 0 gets a MyPasscodeLayout, position 1 a
 * ListView of the notifications held in MyApplication.itemList. Each object returned by
 * instantiateItem is itself the page view, so isViewFromObject compares by identity and
 * destroyItem removes that object from the container. The list page keeps its own copy of the
 * items and refreshes it only when a broadcast arrives. The receiver for that broadcast is
 * registered when the list is attached to a window and unregistered when it is detached.
 */
package com.almezo.lockscreenkeypad.iphonestyle.adaptero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.lockscreeno.MyApplication;
import com.almezo.lockscreenkeypad.iphonestyle.model.NotificationItem;
import com.almezo.lockscreenkeypad.iphonestyle.viewos.MyPasscodeLayout;

import java.util.ArrayList;

// The lock screen's pages: 0 the keypad, 1 the notifications
public class MyViewpagerAdapter extends PagerAdapter {
    private Context context;

    public MyViewpagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two, so any position other than 0 in instantiateItem means the list page.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            MyPasscodeLayout passcodeLayout = MyPasscodeLayout.create(context, container);
            passcodeLayout.show();
            return passcodeLayout;
        }
        // Unlike the keypad branch, the list is added to the container here before it is returned.
        View notificationList = createNotificationList(container);
        container.addView(notificationList);
        return notificationList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because both branches of instantiateItem return a View.
        container.removeView((View) object);
    }

    private View createNotificationList(ViewGroup container) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ListView listView = (ListView) inflater.inflate(R.layout.layout_notification_list, container, false);
        // The adapter gets a copy of itemList because ArrayAdapter edits the list it is given:
        // without the copy, clear() in the receiver would empty the shared list and the addAll
        // after it would add nothing. Resource 0 is never used, as getView inflates its own rows.
        final ArrayAdapter<NotificationItem> adapter = new ArrayAdapter<NotificationItem>(context, 0, new ArrayList<>(MyApplication.itemList)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_notification_item, parent, false);
                }
                NotificationItem item = getItem(position);
                ((ImageView) convertView.findViewById(R.id.img_layout_notification_icon)).setImageDrawable(item.getIcon());
                ((TextView) convertView.findViewById(R.id.txv_layout_notification_title)).setText(item.getTitle());
                ((TextView) convertView.findViewById(R.id.txv_layout_notification_subtitle)).setText(item.getSubtitle());
                // MyNLService keeps the notification's time under packageName
                ((TextView) convertView.findViewById(R.id.txv_layout_notification_time)).setText(item.getPackageName());
                ((ImageView) convertView.findViewById(R.id.img_layout_notification_largeicon)).setImageBitmap(item.getBitmap());
                return convertView;
            }
        };
        listView.setAdapter(adapter);

        final BroadcastReceiver listReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.clear();
                // clear and addAll each notify the ListView, so the rows are redrawn from the
                // shared list as it is now.
                adapter.addAll(MyApplication.itemList);
            }
        };
        // Held by the application: a later service may remove this view after its own service is gone
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                context.getApplicationContext().registerReceiver(listReceiver, new IntentFilter("com.ln.NOTIFICATION_LISTENER_EXAMPLE"));
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                context.getApplicationContext().unregisterReceiver(listReceiver);
            }
        });
        return listView;
    }
}
