/*
 * Sizes bitmaps toward a target width and height in two modes: CROP covers the target and trims
 * the excess around the center, while FIT keeps the whole source inside the target.
 * decodeResourceScaled reads only the resource bounds first, then decodes with an integer
 * subsample from calcSampleSize. scaleAndCrop then draws the source region from cropRect into an
 * ARGB_8888 bitmap sized by fitRect. All methods are static and keep no state.
 */
package com.almezo.lockscreenkeypad.iphonestyle.blur;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapSampler {

    public enum ScaleMode {
        CROP, FIT
    }

    public static Bitmap decodeResourceScaled(Resources resources, int resId, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inJustDecodeBounds = false;
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight, so this real
        // decode can shrink the image by calcSampleSize without first loading it at full size.
        options.inSampleSize = calcSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scaleMode);
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public static Bitmap scaleAndCrop(Bitmap bitmap, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Rect cropRect = cropRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, scaleMode);
        Rect fitRect = fitRect(bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, scaleMode);
        Bitmap scaledBitmap = Bitmap.createBitmap(fitRect.width(), fitRect.height(), Bitmap.Config.ARGB_8888);
        // In CROP mode the centered source region is stretched over the full target; in FIT mode
        // the whole source fills a rect of its own aspect anchored at the top-left, with bitmap
        // filtering for smoother scaling.
        new Canvas(scaledBitmap).drawBitmap(bitmap, cropRect, fitRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * Returns an integer ratio of source to target along one axis: CROP picks the relatively
     * shorter axis so the decoded image still covers the target, and FIT picks the longer one.
     * E.g. 4000x3000 into 1000x1000 gives 3 for CROP and 4 for FIT. Integer division yields 0 when
     * the source is smaller, which BitmapFactory treats as 1; target sizes must be nonzero.
     */
    public static int calcSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode == ScaleMode.FIT) {
            if (((float) srcWidth) / ((float) srcHeight) > ((float) dstWidth) / ((float) dstHeight)) {
                srcHeight = srcWidth / dstWidth;
            } else {
                srcWidth = srcHeight / dstHeight;
                srcHeight = srcWidth;
            }
        } else if (((float) srcWidth) / ((float) srcHeight) > ((float) dstWidth) / ((float) dstHeight)) {
            srcHeight = srcHeight / dstHeight;
        } else {
            srcWidth = srcWidth / dstWidth;
            srcHeight = srcWidth;
        }
        return srcHeight;
    }

    public static Rect cropRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode != ScaleMode.CROP) {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
        float dstRatio = ((float) dstWidth) / ((float) dstHeight);
        if (((float) srcWidth) / ((float) srcHeight) > dstRatio) {
            // The source is wider than the target, so full height is kept and a centered strip of
            // target aspect is taken: 4000x3000 into 1080x1920 keeps width 1687 starting at left
            // 1156.
            int cropWidth = (int) (((float) srcHeight) * dstRatio);
            int left = (srcWidth - cropWidth) / 2;
            return new Rect(left, 0, cropWidth + left, srcHeight);
        }
        int cropHeight = (int) (((float) srcWidth) / dstRatio);
        int top = (srcHeight - cropHeight) / 2;
        return new Rect(0, top, srcWidth, cropHeight + top);
    }

    public static Rect fitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        if (scaleMode != ScaleMode.FIT) {
            return new Rect(0, 0, dstWidth, dstHeight);
        }
        float srcRatio = ((float) srcWidth) / ((float) srcHeight);
        // Scales the source aspect so it touches the target on the limiting side, e.g. a 2:1
        // source in 1000x1000 gives 1000x500.
        return srcRatio > ((float) dstWidth) / ((float) dstHeight) ? new Rect(0, 0, dstWidth, (int) (((float) dstWidth) / srcRatio)) : new Rect(0, 0, (int) (srcRatio * ((float) dstHeight)), dstHeight);
    }
}
