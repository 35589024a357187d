/*
 * Loads the image file whose path is params[0] in the background, decodes it as RGB_565, and
 * passes it with its path to ExifRotator.rotate. It then scales the result to the screen width,
 * keeping its aspect, and hands it to a listener on the main thread. Exceptions are caught at each
 * step, so a failed load reaches the listener as null.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileBlurTask extends AsyncTask<String, Void, Bitmap> {
    private Context context;
    private FileBlurListener listener;
    private int screenHeight;
    private int screenWidth;

    public interface FileBlurListener {
        void onBlurred(Bitmap bitmap);
    }

    protected Bitmap blurFile(String... params) {
        String path = params[0];
        Bitmap bitmap = null;
        Bitmap decodedBitmap = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // BitmapFactory treats a sample size of 0 as 1, so the file is decoded at full
            // resolution.
            options.inSampleSize = 0;
            decodedBitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            bitmap = ExifRotator.rotate(decodedBitmap, path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // Width is fixed to the screen and height follows the aspect: a 3000x4000 image on a
        // 1080-wide screen becomes 1080x1440. When bitmap is null this call throws, the trace is
        // printed, and null is returned.
        try {
            // height and width are both taken from the rotated bitmap
            bitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, (bitmap.getHeight() * this.screenWidth) / bitmap.getWidth(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public FileBlurTask(Context context, FileBlurListener fileBlurListener) {
        this.context = context;
        this.listener = fileBlurListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            bitmap = blurFile(params);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Exceptions from the listener are printed so they do not propagate out of the main-thread
     * callback.
     */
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
