/*
 * Decodes an image file at full resolution as RGB_565, applies ExifRotator.rotate with its path,
 * scales it to the screen width with matching aspect, and delivers it to a listener on the main
 * thread. Unlike FileBlurTask, doInBackground has no try of its own, and a failed scale sets the
 * result to null explicitly.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileLoadTask extends AsyncTask<String, Void, Bitmap> {
    private Context context;
    private FileLoadListener listener;
    private int screenHeight;
    private int screenWidth;

    public interface FileLoadListener {
        void onLoaded(Bitmap bitmap);
    }

    protected Bitmap loadFile(String... params) {
        String path = params[0];
        Bitmap bitmap = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            bitmap = ExifRotator.rotate(bitmap, path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        try {
            // A 4000x3000 image on a 1080-wide screen becomes 1080x810; a null bitmap makes this
            // throw, and null is returned.
            bitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, (this.screenWidth * bitmap.getHeight()) / bitmap.getWidth(), true);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    public FileLoadTask(Context context, FileLoadListener fileLoadListener) {
        this.context = context;
        this.listener = fileLoadListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    protected Bitmap doInBackground(String... params) {
        return loadFile(params);
    }

    /**
     * Runs on the main thread via onPostExecute; listener exceptions are printed rather than
     * rethrown.
     */
    protected void deliverResult(Bitmap bitmap) {
        try {
            this.listener.onLoaded(bitmap);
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
