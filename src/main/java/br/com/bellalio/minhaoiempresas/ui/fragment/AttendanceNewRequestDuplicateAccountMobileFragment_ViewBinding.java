/*
 * Connects a fragment's inflated layout to the fragment. The constructor looks up views by id
 * under the given root, stores ten of them in the fragment's fields, and wires three spinners to
 * forward item selections and touches, and three buttons to forward clicks, to fragment methods.
 * The six views that carry listeners are also kept here, so that unbind can null the fragment's
 * fields, detach every listener set here and drop its own references. Binding must happen once the
 * layout exists, and unbind may run only once, since a second call throws.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestDuplicateAccountMobileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose methods receive the events; it becomes null after
   * unbind, which is how a repeated unbind is detected.
   */
  private AttendanceNewRequestDuplicateAccountMobileFragment target;

  /**
   * Kept only so unbind can remove the selection and touch listeners from this spinner; the
   * fragment's own field is cleared separately.
   */
  private View viewSpnDdd;

  private View viewSpnNumber;

  private View viewSpnPeriod;

  /**
   * The three button views are not stored in fragment fields, so these references are the only way
   * unbind can reach them to remove their click listeners.
   */
  private View viewBtnDownloadPdf;

  private View viewBtnSendPdf;

  private View viewBtnConfirm;

  public AttendanceNewRequestDuplicateAccountMobileFragment_ViewBinding(final AttendanceNewRequestDuplicateAccountMobileFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names every field and method tied to this id; the library uses it in
    // the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_spn_ddd, "field 'mSpnDdd', method 'onDddSelected', and method 'onDddTouched'");
    target.mSpnDdd = Utils.castView(view, R.id.attendance_new_request_duplicate_account_mobile_spn_ddd, "field 'mSpnDdd'", Spinner.class);
    viewSpnDdd = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed here, while the number and period spinners below also pass
        // the row id, which the fragment uses to tell a real choice from an empty one.
        target.onDddSelected(position);
      }

      // Clearing the selection triggers no callback, so the fragment keeps whatever value it last
      // received.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The boolean from the fragment is returned as is, so the fragment decides whether the touch
    // is consumed; returning false lets the spinner still open its drop-down.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onDddTouched(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_spn_number, "field 'mSpnNumber', method 'onPlanSelected', and method 'onPlanTouched'");
    target.mSpnNumber = Utils.castView(view, R.id.attendance_new_request_duplicate_account_mobile_spn_number, "field 'mSpnNumber'", Spinner.class);
    viewSpnNumber = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onPlanSelected(position, id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPlanTouched(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_spn_period, "field 'mSpnPeriod', method 'onPeriodSelected', and method 'onPeriodTouched'");
    target.mSpnPeriod = Utils.castView(view, R.id.attendance_new_request_duplicate_account_mobile_spn_period, "field 'mSpnPeriod'", Spinner.class);
    viewSpnPeriod = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onPeriodSelected(position, id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPeriodTouched(event);
      }
    });
    // These seven views get no listeners, so they are found and cast in one call and need no local
    // reference for unbind.
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_mobile_edt_email, "field 'mEdtEmail'", EditText.class);
    target.mEdtDescription = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_mobile_edt_description, "field 'mEdtDescription'", EditText.class);
    target.mEdtContactName = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_mobile_edt_contact_name, "field 'mEdtContactName'", EditText.class);
    target.mEdtContactPhone = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_mobile_edt_contact_phone, "field 'mEdtContactPhone'", EditText.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_message, "field 'mMessage'", TextView.class);
    target.mContainerOptionDownloadOrSend = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_mobile_container_options_download_or_send_pdf, "field 'mContainerOptionDownloadOrSend'", LinearLayout.class);
    target.mContainerForm = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_mobile_container_form, "field 'mContainerForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_btn_download_pdf, "method 'downloadPdf'");
    viewBtnDownloadPdf = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a double tap does not call the fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadPdf();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_btn_send_pdf, "method 'sendPdf'");
    viewBtnSendPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendPdf();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_btn_confirm, "method 'onConfirmForm'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmForm();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceNewRequestDuplicateAccountMobileFragment target = this.target;
    // Reading the target into a local first lets the fragment's fields still be cleared after
    // this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means any later use of them after unbind fails fast with
    // a null pointer instead of acting on a detached view.
    target.mSpnDdd = null;
    target.mSpnNumber = null;
    target.mSpnPeriod = null;
    target.mEdtEmail = null;
    target.mEdtDescription = null;
    target.mEdtContactName = null;
    target.mEdtContactPhone = null;
    target.mMessage = null;
    target.mContainerOptionDownloadOrSend = null;
    target.mContainerForm = null;

    ((AdapterView<?>) viewSpnDdd).setOnItemSelectedListener(null);
    // Each listener holds the fragment, so detaching them stops a spinner or button that outlives
    // the binding from calling into a fragment whose views are gone.
    viewSpnDdd.setOnTouchListener(null);
    viewSpnDdd = null;
    ((AdapterView<?>) viewSpnNumber).setOnItemSelectedListener(null);
    viewSpnNumber.setOnTouchListener(null);
    viewSpnNumber = null;
    ((AdapterView<?>) viewSpnPeriod).setOnItemSelectedListener(null);
    viewSpnPeriod.setOnTouchListener(null);
    viewSpnPeriod = null;
    viewBtnDownloadPdf.setOnClickListener(null);
    viewBtnDownloadPdf = null;
    viewBtnSendPdf.setOnClickListener(null);
    viewBtnSendPdf = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
