package org.fenberex.dialmyapp.activities;

import android.graphics.Bitmap;

import org.fenberex.dialmyapp.util.ITypedCallback;

/**
 * Receives the profile logo and puts it, with the profile name, into the action bar on the UI
 * thread. A logo that could not be loaded leaves the action bar unchanged.
 */
public class IconLoadCallback extends ITypedCallback<Bitmap> {
    public final ProfileCallback profileCallback;

    public IconLoadCallback(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }

    @Override
    public void onSucceed(Bitmap bitmap) {
        if (bitmap != null) {
            profileCallback.mapsActivity.runOnUiThread(new IconTitleRunnable(this, bitmap));
        }
    }
}
