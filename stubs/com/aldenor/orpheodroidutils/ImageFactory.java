// Stand-in for the guide framework's image utilities (not to be had).
package com.aldenor.orpheodroidutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public final class ImageFactory {
    private ImageFactory() {
    }

    public static Bitmap createBitmapFromFilePath(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A grey copy: each pixel's luminance, alpha kept. */
    public static Bitmap toBlackNWhite(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = (int) (0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
            pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
        }
        Bitmap grey = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        grey.setPixels(pixels, 0, width, 0, 0, width, height);
        return grey;
    }
}
