/*
 * Feeds a spinner with periods, drawing each one's value in custom closed and drop-down layouts.
 * The list given to the constructor is kept and read directly instead of being handed to
 * ArrayAdapter, so count, item and both views come from it. Only when that list is null do the
 * methods fall back to ArrayAdapter's own storage, which this constructor leaves empty.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.Period;

import java.util.ArrayList;

public class PeriodAdapter extends ArrayAdapter<Period> {

    private Context mContext;
    private ArrayList<Period> mPeriods;

    /**
     * The resource id reaches ArrayAdapter but is used only by its fallback views; the non-empty
     * path inflates its own layouts.
     */
    public PeriodAdapter(@NonNull Context context, int resource, ArrayList<Period> periods) {
        super(context, resource);

        mContext = context;
        mPeriods = periods;
    }

    @Override
    public int getCount() {
        // A null list falls back to the superclass count, which is zero since no objects were
        // passed to it.
        return (mPeriods != null) ? mPeriods.size() : super.getCount();
    }

    @Nullable
    @Override
    public Period getItem(int position) {
        return (mPeriods != null) ? mPeriods.get(position) : super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is never reused.
        if (mPeriods != null && mPeriods.size() > 0) {

            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.component_spinner_attendance_new_request, parent, false);

            TextView period = v.findViewById(R.id.component_spinner_period_txt);
            period.setText(mPeriods.get(position).getValue());

            return v;
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (mPeriods != null && mPeriods.size() > 0) {

            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.component_spinner_attendance_new_request_drop_down, parent, false);

            TextView period = v.findViewById(R.id.component_spinner_period_dropdown_txt);
            period.setText(mPeriods.get(position).getValue());

            return v;
        }

        return super.getDropDownView(position, convertView, parent);
    }

    /**
     * Whatever resource is passed, the fixed drop-down layout is set instead.
     */
    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
    }
}
