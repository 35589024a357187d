/*
 * Decodes the drawable resource whose id is params[0] into a screen-width bitmap whose height
 * keeps the resource's aspect ratio, using BitmapSampler to subsample and center-crop. It delivers
 * the result to a listener on the main thread. A half-size decode supplies both the aspect ratio
 * and the fallback result when sampling fails.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.almezo.lockscreenkeypad.iphonestyle.blur.BitmapSampler.ScaleMode;

public class ResourceBlurTask extends AsyncTask<Integer, Void, Bitmap> {
    private Context context;
    private ResourceBlurListener listener;
    private int screenHeight;
    private int screenWidth;

    public interface ResourceBlurListener {
        void onBlurred(Bitmap bitmap);
    }

    protected Bitmap blurResource(Integer... params) {
        int resId = params[0];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded at half size in each dimension; this copy is kept as the fallback, and its width
        // and height give the aspect for the target height.
        options.inSampleSize = 2;
        Bitmap decodedResource = BitmapFactory.decodeResource(this.context.getResources(), resId, options);
        Bitmap bitmap;
        try {
            Bitmap scaledResource = BitmapSampler.decodeResourceScaled(this.context.getResources(), resId, this.screenWidth, this.screenHeight, ScaleMode.CROP);
            // Because the target aspect matches the resource's own, the center crop removes little
            // or nothing: a 1440x2560 resource on a 1080x1920 screen is decoded at sample size 1
            // and drawn into 1080x1920. The intermediate is recycled once it has been drawn.
            bitmap = BitmapSampler.scaleAndCrop(scaledResource, this.screenWidth, (this.screenWidth * decodedResource.getHeight()) / decodedResource.getWidth(), ScaleMode.CROP);
            scaledResource.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = decodedResource;
        }
        return bitmap;
    }

    public ResourceBlurTask(Context context, ResourceBlurListener resourceBlurListener) {
        this.context = context;
        this.listener = resourceBlurListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Only OutOfMemoryError is caught here; the listener then receives null.
     */
    protected Bitmap doInBackground(Integer... params) {
        Bitmap bitmap = null;
        try {
            bitmap = blurResource(params);
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    protected void deliverResult(Bitmap bitmap) {
        try {
            this.listener.onBlurred(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(bitmap);
    }

    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
