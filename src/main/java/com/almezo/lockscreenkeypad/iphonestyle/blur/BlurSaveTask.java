/*
 * Writes a bitmap as a JPEG at quality 90 to a fixed file in a folder on external storage, asks
 * the media scanner to index it, and records the file path in preferences. The background step
 * sets path only when writing succeeds. deliverResult, on the main thread, reads that field rather
 * than the result passed to it.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;

public class BlurSaveTask extends AsyncTask<Void, Void, String> {
    private Bitmap bitmap;
    private Context context;
    private BlurSaveListener listener;
    private File outputFile;
    private String path;

    public interface BlurSaveListener {
        void onSaved(String path);
    }

    /**
     * Any previous file is deleted so each run replaces it. If opening, compressing or closing
     * throws, the trace is printed and path keeps its prior value, which is null for a fresh task.
     */
    private void saveBitmap() {
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/LockScreenIos9");
        directory.mkdirs();
        this.outputFile = new File(directory, "blurwallpaper.jpg");
        if (this.outputFile.exists()) {
            this.outputFile.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            scanFile(this.outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.path = this.outputFile.getAbsolutePath();
    }

    public BlurSaveTask(Context context, Bitmap bitmap, BlurSaveListener blurSaveListener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = blurSaveListener;
    }

    private void scanFile(File file) {
        // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI asks the system to add the
        // new image to the media store.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        this.context.sendBroadcast(intent);
    }

    protected String doInBackground(Void... params) {
        return saveInBackground(params);
    }

    protected String saveInBackground(Void... params) {
        saveBitmap();
        return this.path;
    }

    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        // The stored value is null when saving failed. The listener runs only on success and
        // receives null, so the location is available from the "blurwallpaper" preference.
        PrefsHelper.saveString(this.context, "blurwallpaper", this.path);
        if (this.path != null) {
            this.listener.onSaved(null);
        }
        super.onPostExecute(this.path);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
