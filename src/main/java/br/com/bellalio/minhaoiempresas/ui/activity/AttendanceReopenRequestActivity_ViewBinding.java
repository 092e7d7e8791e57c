/*
 * Wires AttendanceReopenRequestActivity to its layout: six EditText fields are looked up by id and
 * assigned into the activity, and the confirm button's clicks are routed to onReopen. Each lookup
 * throws if its view is missing or of the wrong type. The button is kept in confirmButtonView so
 * unbind can remove its listener. unbind works once, and a second call throws
 * IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.widget.EditText;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceReopenRequestActivity_ViewBinding extends BaseActivity_ViewBinding {

    private AttendanceReopenRequestActivity target;

    /**
     * Kept because the click listener below captures the activity; unbind clears the listener
     * through this reference so the button stops holding the activity.
     */
    private View confirmButtonView;

    public AttendanceReopenRequestActivity_ViewBinding(AttendanceReopenRequestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceReopenRequestActivity_ViewBinding(AttendanceReopenRequestActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mEdtRequestProduct = Utils.findRequiredViewAsType(source,
                R.id.attendance_request_reopen_edt_request_product,
                "field 'mEdtRequestProduct'",
                EditText.class);
        target.mEdtRequestName = Utils.findRequiredViewAsType(source,
                R.id.attendance_request_reopen_edt_request_name,
                "field 'mEdtRequestName'",
                EditText.class);
        target.mEdtRequestNumber = Utils.findRequiredViewAsType(source,
                R.id.attendance_request_reopen_edt_request_number,
                "field 'mEdtRequestNumber'",
                EditText.class);
        target.mEdtRequestDescription = Utils.findRequiredViewAsType(source,
                R.id.attendance_request_reopen_edt_request_description,
                "field 'mEdtRequestDescription'",
                EditText.class);
        target.mEdtRequestContactName = Utils.findRequiredViewAsType(source,
                R.id.attendance_request_reopen_edt_request_contact_name,
                "field 'mEdtRequestContactName'",
                EditText.class);
        target.mEdtRequestContactPhone = Utils.findRequiredViewAsType(source,
                R.id.attendance_request_reopen_edt_request_contact_phone,
                "field 'mEdtRequestContactPhone'",
                EditText.class);

        View view;

        view = Utils.findRequiredView(source,
                R.id.attendance_request_reopen_edt_request_btn_confirm,
                "method 'onReopen'");
        confirmButtonView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has been released on the main thread, so a rapid double tap normally reaches
        // onReopen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onReopen();
            }
        });
    }

    @Override
    public void unbind() {
        AttendanceReopenRequestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is nulled before the fields are cleared, so a repeated unbind hits the check
        // above.
        this.target = null;

        target.mEdtRequestProduct = null;
        target.mEdtRequestName = null;
        target.mEdtRequestNumber = null;
        target.mEdtRequestDescription = null;
        target.mEdtRequestContactName = null;
        target.mEdtRequestContactPhone = null;

        // Removing the listener drops the captured activity reference; the constructor always sets
        // confirmButtonView, so it is non-null on this first unbind.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;

        // The base binding's unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
