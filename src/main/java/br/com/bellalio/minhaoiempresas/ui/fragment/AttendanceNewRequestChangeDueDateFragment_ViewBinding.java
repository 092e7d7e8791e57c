/*
 * Binds the due-date form's views into its fragment and releases them again. The DDD spinner is
 * bound both as a field and with an item-selected listener that forwards the position to
 * onDddSelected. The confirm button gets a debounced click handler that calls onConfirm. Four more
 * views are bound as plain fields. unbind may run once, after construction.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.MultiSelectionSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestChangeDueDateFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the binding has already
     * been released.
     */
    private AttendanceNewRequestChangeDueDateFragment target;

    /**
     * Kept so unbind can detach the DDD spinner's selection listener.
     */
    private View view7f090098;

    /**
     * Kept so unbind can detach the confirm button's click listener.
     */
    private View view7f090094;

    @UiThread
    public AttendanceNewRequestChangeDueDateFragment_ViewBinding(
            final AttendanceNewRequestChangeDueDateFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.attendance_new_request_change_due_date_spn_ddd, "field 'mSpnDdd' and method 'onDddSelected'");
        // The view is cast to Spinner for the field, while the uncast reference is kept for the
        // listener below.
        target.mSpnDdd = Utils.castView(view, R.id.attendance_new_request_change_due_date_spn_ddd, "field 'mSpnDdd'", Spinner.class);
        view7f090098 = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3
            ) {
                // Forwards the position alone; the fragment resolves it against the spinner's
                // adapter.
                target.onDddSelected(p2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // The plain fields are looked up and type-checked in a single call each.
        target.mSpnDueDate = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_due_date_spn_due_date, "field 'mSpnDueDate'", Spinner.class);
        target.mMspnNumber = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_due_date_spn_number, "field 'mMspnNumber'", MultiSelectionSpinner.class);
        target.mEdtDescription = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_due_date_edt_description, "field 'mEdtDescription'", EditText.class);
        target.mEdtContactName = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_due_date_edt_contact_name, "field 'mEdtContactName'", EditText.class);
        target.mEdtContactPhone = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_due_date_edt_contact_phone, "field 'mEdtContactPhone'", EditText.class);
        // The button itself is never stored on the fragment, only in view7f090094.
        view = Utils.findRequiredView(source, R.id.attendance_new_request_change_due_date_btn_confirm, "method 'onConfirm'");
        view7f090094 = view;
        // Repeated taps are debounced, so onConfirm runs once per handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local so it can still be used after this.target is cleared.
        AttendanceNewRequestChangeDueDateFragment target = this.target;
        // Calling unbind twice throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears each field the constructor assigned.
        target.mSpnDdd = null;
        target.mSpnDueDate = null;
        target.mMspnNumber = null;
        target.mEdtDescription = null;
        target.mEdtContactName = null;
        target.mEdtContactPhone = null;

        ((AdapterView<?>) view7f090098).setOnItemSelectedListener(null);
        // Each listener is removed before its view reference is dropped, because the listeners
        // capture the fragment.
        view7f090098 = null;
        view7f090094.setOnClickListener(null);
        view7f090094 = null;
    }
}
