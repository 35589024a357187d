/*
 * Tests the wallpaper blur path on the JVM under Robolectric: WallpaperBlurLoader given a drawable
 * id and given a file path, the plain-Java box blur of BitmapTransform, and ExifRotator.
 * Background work runs inline and the main looper is drained, so each loader run completes before
 * its asserts. Test images are written with desktop ImageIO.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.almezo.lockscreen.ios.R;
import com.almezo.lockscreenkeypad.iphonestyle.util.BitmapTransform;
import com.almezo.lockscreenkeypad.iphonestyle.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpaperBlurLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The loader is expected to write its result here, and to store this file's absolute path
     * under the "blurwallpaper" key.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "LockScreenIos9/blurwallpaper.jpg");

    @Before
    public void setUp() {
        // AsyncTask background work then runs on the calling thread, leaving only main-looper
        // posts for idle() to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void blursTheChosenDrawable() {
        String id = String.valueOf(R.drawable.b03);
        PrefsHelper.saveString(app, "imageid", id);
        WallpaperBlurLoader.applyWallpaperBlur(app, id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.exists());
        assertEquals(saved.getAbsolutePath(), PrefsHelper.getString(app, "blurwallpaper"));
    }

    @Test
    public void blursTheChosenFileTurnedUpright() throws IOException {
        // 100 wide and 50 high, tagged as turned 90 degrees, so upright it is 50x100; the check
        // compares the 2:1 ratio rather than exact sizes.
        File file = jpeg(100, 50, "wallpaper.jpg");
        turnByExif(file);
        String path = file.getAbsolutePath();
        PrefsHelper.saveString(app, "ImagePath", path);
        WallpaperBlurLoader.applyWallpaperBlur(app, path);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.exists());
        assertEquals(saved.getAbsolutePath(), PrefsHelper.getString(app, "blurwallpaper"));
        assertEquals("Blur wallpaper load compeleted!", ShadowToast.getTextOfLatestToast());
        Bitmap blurred = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(2 * blurred.getWidth(), blurred.getHeight());
    }

    @Test
    public void blurSoftensASharpEdge() {
        // Columns 0–9 are black and 10–19 white. With radius 2, pixel 10 averages columns 8–12
        // (two black, three white), so red becomes 3*255/5 = 153; the three equal rows leave the
        // vertical pass unchanged. Pixel 0 averages columns 0–2 and pixel 19 averages 17–19, all
        // of one colour, so the ends stay pure.
        Bitmap edge = Bitmap.createBitmap(20, 3, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 3; y++) {
                edge.setPixel(x, y, x < 10 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = BitmapTransform.blur(app, edge, 2);
        int red = Color.red(blurred.getPixel(10, 1));
        assertTrue(red > 0 && red < 255);
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        assertEquals(Color.WHITE, blurred.getPixel(19, 1));
    }

    @Test
    public void exifOrientationTurnsTheBitmap() throws IOException {
        File file = jpeg(40, 20, "turned.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // No orientation tag yet, so the bitmap comes back at its own width of 40.
        assertEquals(40, ExifRotator.rotate(bitmap, file.getPath()).getWidth());

        turnByExif(file);
        Bitmap turned = ExifRotator.rotate(bitmap, file.getPath());
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    private static void turnByExif(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
    }

    private File jpeg(int width, int height, String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // TYPE_INT_RGB starts all black; only the dimensions matter.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
