/*
 * Receives the loaded action bar icon and posts an IconUpdateTask to the activity's UI thread,
 * since views may only be changed there.
 */
package org.fenberex.dialmyapp.app;

import android.app.ActionBar;
import android.graphics.Bitmap;

import org.fenberex.dialmyapp.util.ITypedCallback;

public class IconCallback extends ITypedCallback<Bitmap> {
    public final AppAwareActivity activity;
    public final ActionBar bar;

    public IconCallback(AppAwareActivity activity, ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public void onSucceed(Bitmap bitmap) {
        activity.runOnUiThread(new IconUpdateTask(this, bitmap));
    }
}
