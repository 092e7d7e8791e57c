/*
 * Sets the fetched bitmap as the action bar icon, wrapping it with the activity's resources so the
 * drawable's density matches that activity's display.
 */
package org.fenberex.dialmyapp.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class IconUpdateTask implements Runnable {
    public final IconCallback iconCallback;
    public final Bitmap bitmap;

    public IconUpdateTask(IconCallback iconCallback, Bitmap bitmap) {
        this.iconCallback = iconCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        iconCallback.bar.setIcon(new BitmapDrawable(iconCallback.activity.getResources(), bitmap));
    }
}
