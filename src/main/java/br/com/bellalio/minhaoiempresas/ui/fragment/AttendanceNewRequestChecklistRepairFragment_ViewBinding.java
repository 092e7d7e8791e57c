/*
 * Binds the checklist repair fragment's continue button to onContinue through a debounced click
 * listener; unbind detaches the listener and may run only once.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestChecklistRepairFragment_ViewBinding implements Unbinder {
    private AttendanceNewRequestChecklistRepairFragment target;

    /**
     * The continue button, kept only so unbind can remove its click listener.
     */
    private View view7f0900a4;

    @UiThread
    public AttendanceNewRequestChecklistRepairFragment_ViewBinding(
            final AttendanceNewRequestChecklistRepairFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the continue button; the description names onContinue.
        view = Utils.findRequiredView(source, R.id.attendance_new_request_checklist_repair_btn_continue, "method 'onContinue'");
        view7f0900a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinue();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, which makes a second call throw.
        AttendanceNewRequestChecklistRepairFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The listener captures the fragment, so it is removed before the view reference is
        // dropped.
        view7f0900a4.setOnClickListener(null);
        view7f0900a4 = null;
    }
}
