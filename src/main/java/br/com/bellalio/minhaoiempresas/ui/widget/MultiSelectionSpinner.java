package br.com.bellalio.minhaoiempresas.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.bellalio.minhaoiempresas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a checklist of its items, so several can be chosen. It shows the
 * chosen items joined by commas, or the hint while none is chosen. Items are shown through their
 * toString().
 */
public class MultiSelectionSpinner extends Spinner {

    /**
     * Called when the checklist is confirmed, with the text now shown, or null when nothing is
     * chosen.
     */
    public interface MultiSelectionOnClickListener {
        void didFinish(String selectedText);
    }

    private Object[] mItems = new Object[0];
    private boolean[] mSelected = new boolean[0];
    private String mHint = "";
    private MultiSelectionOnClickListener mListener;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        // Dialog mode, so no drag on the spinner can open the platform's own single-choice list.
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
        showText();
    }

    /**
     * Replaces the items and clears the choice. A null array leaves the spinner with the hint
     * only.
     */
    public void setItems(Object[] items, String hint) {
        mItems = items == null ? new Object[0] : items;
        mSelected = new boolean[mItems.length];
        mHint = hint;
        showText();
    }

    public void setMultiSelectionListener(MultiSelectionOnClickListener listener) {
        mListener = listener;
    }

    /**
     * The chosen items in the order they were given.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        for (int i = 0; i < mItems.length; i++) {
            if (mSelected[i]) {
                selected.add((T) mItems[i]);
            }
        }
        return selected;
    }

    @Override
    public boolean performClick() {
        if (mItems.length == 0) {
            return true;
        }
        String[] labels = new String[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            labels[i] = String.valueOf(mItems[i]);
        }
        // The choice is edited on a copy and kept only on OK.
        final boolean[] checked = mSelected.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(mHint)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = checked;
                        String text = showText();
                        if (mListener != null) {
                            mListener.didFinish(text);
                        }
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
        return true;
    }

    /**
     * Shows the chosen items, or the hint, and returns the items' text (null when none).
     */
    private String showText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mItems.length; i++) {
            if (mSelected[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(mItems[i]);
            }
        }
        String chosen = text.length() > 0 ? text.toString() : null;
        setAdapter(new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request,
                new String[]{chosen != null ? chosen : mHint}));
        return chosen;
    }
}
