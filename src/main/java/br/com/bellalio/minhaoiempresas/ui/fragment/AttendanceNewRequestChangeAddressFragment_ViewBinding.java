/*
 * Binds the address-change form's views into the fragment and later releases them. The constructor
 * looks up each view by id inside the inflated source view and stores it in a fragment field. It
 * also attaches two listeners: a DDD spinner selection is forwarded to onDddSelected, and a
 * confirm-button click to onConfirmPressed. unbind must run after the constructor, and only once;
 * it nulls every field and detaches both listeners.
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

public class AttendanceNewRequestChangeAddressFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; it becomes null in unbind, which is how a second unbind
     * call is detected.
     */
    private AttendanceNewRequestChangeAddressFragment target;

    /**
     * Held only so unbind can remove the item-selected listener from the DDD spinner.
     */
    private View view7f090092;

    /**
     * Held only so unbind can remove the click listener from the confirm button.
     */
    private View view7f090087;

    @UiThread
    public AttendanceNewRequestChangeAddressFragment_ViewBinding(final AttendanceNewRequestChangeAddressFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the description string names
        // the field and method in that exception.
        view = Utils.findRequiredView(source, R.id.attendance_new_request_change_address_spn_ddd, "field 'mSpnDdd' and method 'onDddSelected'");
        // The same view is cast to Spinner for the field; castView throws if the view is of any
        // other type.
        target.mSpnDdd = Utils.castView(view, R.id.attendance_new_request_change_address_spn_ddd, "field 'mSpnDdd'", Spinner.class);
        view7f090092 = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3
            ) {
                // Only the selected position reaches the fragment; the view and row id are
                // dropped.
                target.onDddSelected(p2);
            }

            // Losing the selection triggers nothing on the fragment.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // The remaining views get no listeners; they are only looked up, type-checked and
        // assigned, and a missing id throws before any later field is set.
        target.mMspnNumber = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_spn_number, "field 'mMspnNumber'", MultiSelectionSpinner.class);
        target.mEdtCep = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_cep, "field 'mEdtCep'", EditText.class);
        target.mEdtStreet = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_street, "field 'mEdtStreet'", EditText.class);
        target.mEdtNumber = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_number, "field 'mEdtNumber'", EditText.class);
        target.mEdtComplement = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_complement, "field 'mEdtComplement'", EditText.class);
        target.mEdtNeighborhood = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_neighborhood, "field 'mEdtNeighborhood'", EditText.class);
        target.mEdtCity = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_city, "field 'mEdtCity'", EditText.class);
        target.mEdtState = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_state, "field 'mEdtState'", EditText.class);
        target.mEdtDescription = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_description, "field 'mEdtDescription'", EditText.class);
        target.mEdtContactName = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_contact_name, "field 'mEdtContactName'", EditText.class);
        target.mEdtContactPhone = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_contact_phone, "field 'mEdtContactPhone'", EditText.class);
        // The confirm button is not stored in a fragment field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.attendance_new_request_change_address_btn_confirm, "method 'onConfirmPressed'");
        view7f090087 = view;
        // DebouncingOnClickListener ignores a further click until the main thread has handled the
        // previous one, so a rapid double tap calls onConfirmPressed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local before the field is cleared, so the fragment's fields
        // can still be nulled below.
        AttendanceNewRequestChangeAddressFragment target = this.target;
        // On a second call the field is already null, so unbind succeeds only once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is nulled, so the fragment keeps no view references
        // once unbound.
        target.mSpnDdd = null;
        target.mMspnNumber = null;
        target.mEdtCep = null;
        target.mEdtStreet = null;
        target.mEdtNumber = null;
        target.mEdtComplement = null;
        target.mEdtNeighborhood = null;
        target.mEdtCity = null;
        target.mEdtState = null;
        target.mEdtDescription = null;
        target.mEdtContactName = null;
        target.mEdtContactPhone = null;

        ((AdapterView<?>) view7f090092).setOnItemSelectedListener(null);
        // The selection listener was detached just above, before this reference is dropped,
        // because the anonymous listeners capture the fragment as target.
        view7f090092 = null;
        // The confirm button follows the same order: remove the click listener first, then forget
        // the view.
        view7f090087.setOnClickListener(null);
        view7f090087 = null;
    }
}
