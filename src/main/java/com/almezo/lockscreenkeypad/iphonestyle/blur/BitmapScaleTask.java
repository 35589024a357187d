/*
 * Runs BitmapTransform.blur on a supplied bitmap off the main thread, shrinks the result so it
 * does not exceed the screen, and hands it to a listener on the main thread. The screen size is
 * read once in the constructor, and params[0] is passed through as the blur argument.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.almezo.lockscreenkeypad.iphonestyle.util.BitmapTransform;

public class BitmapScaleTask extends AsyncTask<Integer, Void, Bitmap> {
    private Bitmap bitmap;
    private Context context;
    private BitmapScaleListener listener;
    private int screenHeight;
    private int screenWidth;

    public interface BitmapScaleListener {
        void onScaled(Bitmap bitmap);
    }

    protected Bitmap scaleBitmap(Integer... params) {
        Bitmap bitmap = this.bitmap;
        bitmap = BitmapTransform.blur(this.context, bitmap, params[0]);
        // Only bitmaps larger than the screen in some dimension are resized; smaller ones are
        // returned as they come from blur. A landscape or square bitmap is fitted to the screen
        // width and a portrait one to the screen height, keeping aspect: 2000x1000 on a 1080x1920
        // screen becomes 1080x540.
        if (bitmap.getWidth() > this.screenWidth || bitmap.getHeight() > this.screenHeight) {
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, (this.screenWidth * bitmap.getHeight()) / bitmap.getWidth(), true);
            } else if (bitmap.getWidth() < bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (this.screenHeight * bitmap.getWidth()) / bitmap.getHeight(), this.screenHeight, true);
            }
        }
        return bitmap;
    }

    public BitmapScaleTask(Context context, Bitmap bitmap, BitmapScaleListener bitmapScaleListener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = bitmapScaleListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    protected Bitmap doInBackground(Integer... params) {
        return scaleBitmap(params);
    }

    /**
     * Called from onPostExecute on the main thread; the listener must be non-null and is invoked
     * before the base call.
     */
    protected void deliverResult(Bitmap bitmap) {
        this.listener.onScaled(bitmap);
        super.onPostExecute(bitmap);
    }

    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
