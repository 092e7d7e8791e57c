package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class BitmapUtils {

    /**
     * Icons from the server are drawn for a medium-density (160 dpi) screen; this scales one to
     * the device's density, so it shows at the same physical size. Null stays null.
     */
    public static Bitmap getScaledBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float scale = metrics.density;
        if (scale == 1f) {
            return bitmap;
        }
        final int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        final int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
