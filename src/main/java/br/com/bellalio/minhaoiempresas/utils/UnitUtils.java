package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;

public class UnitUtils {

    /**
     * Converts density-independent pixels to pixels for the context's screen density.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
