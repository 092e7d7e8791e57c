package br.com.bellalio.minhaoiempresas.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list manager for lists laid out inside scrolling screens: it measures its rows, so a
 * list with wrap_content height takes the height of all its rows.
 */
public class LinearLayoutManagerMeasured extends LinearLayoutManager {

    public LinearLayoutManagerMeasured(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
