/*
 * Maps the three rotation values of the EXIF orientation tag to degrees and builds a rotated copy
 * with a Matrix; every other value, flips included, hands back the input bitmap itself.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifRotator {
    // Turns the bitmap decoded from path upright by the file's EXIF orientation
    public static Bitmap rotate(Bitmap bitmap, String path) throws IOException {
        int degrees;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 the width and height swap, so a 40x20 bitmap comes back 20x40; true
        // filters the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
