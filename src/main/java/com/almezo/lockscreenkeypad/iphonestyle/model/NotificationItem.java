/*
 * Holds one notification entry for display: the icon, title, subtitle and source package come from
 * the constructor, and the bitmap stays null until setBitmap is called.
 */
package com.almezo.lockscreenkeypad.iphonestyle.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class NotificationItem {
    /**
     * These four fields have no setters, so only code in this package can change them after
     * construction.
     */
    Drawable icon;
    String packageName;
    String subtitle;
    String title;
    Bitmap bitmap;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public NotificationItem(Drawable drawable, String title, String subtitle, String packageName) {
        this.icon = drawable;
        this.packageName = packageName;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
