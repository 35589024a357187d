package com.almezo.lockscreenkeypad.iphonestyle.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapTransform {
    // A box blur in plain Java: each pixel becomes the mean of the square of the given radius around it
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: neighbours 1 apart, rows width apart.
        blurLines(pixels, width, height, radius, 1, width);
        // Columns, working in place on the rows' results: neighbours width apart, columns 1 apart.
        blurLines(pixels, height, width, radius, width, 1);
        // Always ARGB_8888, whatever the source's config.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    // Blurs each line of length pixels, step apart, the lines lineStep apart, by its running sums
    private static void blurLines(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        // One prefix-sum row per ARGB byte. Index 0 is never written and stays 0, so the arrays
        // can be reused for every line.
        int[][] sums = new int[4][length + 1];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int color = pixels[start + i * step];
                for (int channel = 0; channel < 4; channel++) {
                    // Channel 0 is blue, 1 green, 2 red, 3 alpha. At most 255 times length fits an
                    // int for any real bitmap.
                    sums[channel][i + 1] = sums[channel][i] + ((color >>> (channel * 8)) & 0xff);
                }
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                // to is exclusive. With radius 2 and length 20, i=0 averages indexes 0..2, and
                // i=10 averages 8..12.
                int to = Math.min(length, i + radius + 1);
                int color = 0;
                for (int channel = 0; channel < 4; channel++) {
                    // Integer division truncates. With 2 black and 3 white pixels: 765/5 = 153.
                    color |= ((sums[channel][to] - sums[channel][from]) / (to - from)) << (channel * 8);
                }
                pixels[start + i * step] = color;
            }
        }
    }
}
