/*
 * Processes the current wallpaper through three chained tasks: a loader (ResourceBlurTask or
 * FileBlurTask), then BitmapScaleTask with 25 as its blur argument, then BlurSaveTask, which
 * stores the JPEG path in preferences. Each task is started from the previous task's listener on
 * the main thread, so they run one after another. A null bitmap ends the chain.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.almezo.lockscreenkeypad.iphonestyle.blur.BitmapScaleTask.BitmapScaleListener;
import com.almezo.lockscreenkeypad.iphonestyle.blur.BlurSaveTask.BlurSaveListener;
import com.almezo.lockscreenkeypad.iphonestyle.blur.FileBlurTask.FileBlurListener;
import com.almezo.lockscreenkeypad.iphonestyle.blur.ResourceBlurTask.ResourceBlurListener;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;
import com.almezo.lockscreenkeypad.iphonestyle.util.ToastUtil;

public class WallpaperBlurLoader {
    public static void applyWallpaperBlur(final Context context, String wallpaper) {
        // A stored "imageid" other than "0" means wallpaper must be a resource id written as a
        // decimal string; otherwise parseInt throws NumberFormatException on the calling thread.
        if (!PrefsHelper.getString(context, "imageid").equalsIgnoreCase("0")) {
            new ResourceBlurTask(context, new ResourceBlurListener() {
                public void onBlurred(Bitmap bitmap) {
                    if (bitmap != null) {
                        new BitmapScaleTask(context, bitmap, new BitmapScaleListener() {
                            public void onScaled(Bitmap bitmap) {
                                new BlurSaveTask(context, bitmap, new BlurSaveListener() {
                                    public void onSaved(String path) {
                                    }
                                }).execute();
                            }
                        }).execute(new Integer[]{25});
                    }
                }
            }).execute(new Integer[]{Integer.parseInt(wallpaper)});
        } else if (!PrefsHelper.getString(context, "ImagePath").equalsIgnoreCase("")) {
            // Otherwise a non-empty "ImagePath" means wallpaper is a file path; with neither
            // preference set, nothing is started.
            new FileBlurTask(context, new FileBlurListener() {
                public void onBlurred(Bitmap bitmap) {
                    if (bitmap != null) {
                        new BitmapScaleTask(context, bitmap, new BitmapScaleListener() {
                            public void onScaled(Bitmap bitmap) {
                                new BlurSaveTask(context, bitmap, new BlurSaveListener() {
                                    public void onSaved(String path) {
                                        // Only the file branch shows a toast, and only when
                                        // BlurSaveTask reports a successful save.
                                        ToastUtil.showToast(context, "Blur wallpaper load compeleted!");
                                    }
                                }).execute();
                            }
                        }).execute(new Integer[]{25});
                    }
                }
            }).execute(new String[]{wallpaper});
        }
    }
}
