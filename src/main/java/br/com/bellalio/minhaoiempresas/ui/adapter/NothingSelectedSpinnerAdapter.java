package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner adapter with one extra first row that shows a hint until a real item is chosen.
 * Position 0 is the hint and its item is null; position n is the wrapped adapter's item n - 1, so
 * callers select an item with setSelection(index + 1). The hint cannot be picked from the open
 * list.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter {

    private final SpinnerAdapter mAdapter;
    private final int mNothingSelectedLayout;
    private final String mHint;
    private final LayoutInflater mLayoutInflater;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, String hint, Context context) {
        mAdapter = adapter;
        mNothingSelectedLayout = nothingSelectedLayout;
        mHint = hint;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : mAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : mAdapter.getItemId(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            View view = mLayoutInflater.inflate(mNothingSelectedLayout, parent, false);
            TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
            if (text != null) {
                text.setText(mHint);
            }
            return view;
        }
        // Views are never handed back to the wrapped adapter, as a recycled hint view may not fit
        // its rows.
        return mAdapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The hint row is collapsed in the open list.
        if (position == 0) {
            return new View(parent.getContext());
        }
        return mAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
