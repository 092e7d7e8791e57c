package br.com.bellalio.minhaoiempresas.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The app rating prompt: whether it may still be shown (until the user rates or says never) and
 * the store page the rating opens.
 */
public class RatingUtils {

    private static final String PREFERENCES_NAME = "RATING";
    private static final String KEY_CAN_SHOW_RATING = "CAN_SHOW_RATING";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public RatingUtils(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getCanShowRating() {
        return mPreferences.getBoolean(KEY_CAN_SHOW_RATING, true);
    }

    public void setCanShowRating(boolean canShowRating) {
        mPreferences.edit().putBoolean(KEY_CAN_SHOW_RATING, canShowRating).apply();
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public void rate() {
        String packageName = mContext.getPackageName();
        try {
            open(Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            open(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private void open(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
