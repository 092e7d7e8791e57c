/*
 * Puts a loaded profile bitmap and the profile name into the action bar. It reaches the activity,
 * the action bar and the name through the ProfileCallback held by the given IconLoadCallback.
 */
package org.fenberex.dialmyapp.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

public class IconTitleRunnable implements Runnable {
    public final IconLoadCallback iconLoadCallback;
    public final Bitmap bitmap;

    public IconTitleRunnable(IconLoadCallback iconLoadCallback, Bitmap bitmap) {
        this.iconLoadCallback = iconLoadCallback;
        this.bitmap = bitmap;
    }

    // Shows the loaded profile icon and the profile name in the action bar
    @Override
    public void run() {
        // ActionBar.setIcon(Drawable) needs API 14 and setTitle needs API 11, so a device on API
        // 11 to 13 gets the title without the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            iconLoadCallback.profileCallback.actionBar.setIcon(new BitmapDrawable(iconLoadCallback.profileCallback.mapsActivity.getResources(), bitmap));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iconLoadCallback.profileCallback.actionBar.setTitle(iconLoadCallback.profileCallback.profileName);
        }
    }
}
