/*
 * Connects a fragment's view fields to the views inside an inflated layout, wires two footer
 * buttons to the fragment's "not solved" and "solved" handlers, and undoes all of it on unbind.
 * The constructor does the whole job in one pass: each field is filled by looking its id up under
 * the given root view, and each button gets a click listener that calls back into the fragment.
 * The fields can be used once construction returns. unbind may be called only once, and afterwards
 * every bound field of the fragment is null again.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class AttendanceDetailRequestFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound, kept so unbind can clear the same instance; a null value means the
   * bindings have already been cleared.
   */
  private AttendanceDetailRequestFragment target;

  /**
   * Reference to the "not solved" footer button, kept only so unbind can detach its listener,
   * since the fragment has no field of its own for this view.
   */
  private View viewNokFooter;

  /**
   * Reference to the "solved" footer button, kept for the same reason as viewNokFooter.
   */
  private View viewOkFooter;

  /**
   * source is the root of the inflated layout, and every lookup below searches only under it. The
   * fragment is final because the anonymous click listeners capture it.
   */
  public AttendanceDetailRequestFragment_ViewBinding(final AttendanceDetailRequestFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist and the view to have the given class, otherwise
    // ButterKnife throws. The quoted description names the field in that error, so a broken layout
    // shows up as soon as the fragment is bound.
    target.mTxtRequestProtocol = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_txt_protocol, "field 'mTxtRequestProtocol'", TextView.class);
    target.mEdtRequestProduct = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_product, "field 'mEdtRequestProduct'", EditText.class);
    target.mEdtRequestName = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_name, "field 'mEdtRequestName'", EditText.class);
    target.mEdtRequestNumber = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_number, "field 'mEdtRequestNumber'", EditText.class);
    target.mEdtRequestPeriodTextInput = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_period_textinput, "field 'mEdtRequestPeriodTextInput'", TextInputLayout.class);
    target.mEdtRequestPeriod = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_period, "field 'mEdtRequestPeriod'", EditText.class);
    target.mEdtNewDueDateTextInput = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_new_due_date_textinput, "field 'mEdtNewDueDateTextInput'", TextInputLayout.class);
    target.mEdtNewDueDate = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_new_due_date, "field 'mEdtNewDueDate'", EditText.class);
    target.mEdtRequestDescription = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_description, "field 'mEdtRequestDescription'", EditText.class);
    target.mEdtRequestContactName = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_contact_name, "field 'mEdtRequestContactName'", EditText.class);
    target.mEdtRequestContactPhone = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_edt_request_contact_phone, "field 'mEdtRequestContactPhone'", EditText.class);
    target.mEdtAddressCepTextInput = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_cep_textinput, "field 'mEdtAddressCepTextInput'", TextInputLayout.class);
    target.mEdtAddressCep = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_cep, "field 'mEdtAddressCep'", EditText.class);
    target.mEdtAddressStreetTextInput = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_street_textinput, "field 'mEdtAddressStreetTextInput'", TextInputLayout.class);
    target.mEdtAddressStreet = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_street, "field 'mEdtAddressStreet'", EditText.class);
    target.mNumberComplementContainer = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_number_complement_container, "field 'mNumberComplementContainer'", LinearLayout.class);
    target.mEdtAddressNumber = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_number, "field 'mEdtAddressNumber'", EditText.class);
    target.mEdtAddressComplement = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_complement, "field 'mEdtAddressComplement'", EditText.class);
    target.mEdtAddressNeighborhoodTextInput = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_neighborhood_textinput, "field 'mEdtAddressNeighborhoodTextInput'", TextInputLayout.class);
    target.mEdtAddressNeighborhood = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_neighborhood, "field 'mEdtAddressNeighborhood'", EditText.class);
    target.mCityStateContainer = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_city_state_container, "field 'mCityStateContainer'", LinearLayout.class);
    target.mEdtAddressCity = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_city, "field 'mEdtAddressCity'", EditText.class);
    target.mEdtAddressState = Utils.findRequiredViewAsType(source, R.id.attendance_detail_edt_request_address_state, "field 'mEdtAddressState'", EditText.class);
    target.mRcvStatus = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_rcv_request_status, "field 'mRcvStatus'", RecyclerView.class);
    target.mContainerButtonsFooter = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_container_footer, "field 'mContainerButtonsFooter'", RelativeLayout.class);
    target.mViewCheckAlreadyEvaluated = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_view_check_already_evaluated, "field 'mViewCheckAlreadyEvaluated'", LinearLayout.class);
    target.mViewAlertDueDateAlreadyExpired = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_view_due_date_already_expired, "field 'mViewAlertDueDateAlreadyExpired'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_pgb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.attendance_detail_request_container_main, "field 'mMainContainer'", NestedScrollView.class);
    // The buttons are looked up as plain View because only their clicks are used. The description
    // names the handler method, not a field, so a missing button is reported against
    // onRequestNotSolved.
    view = Utils.findRequiredView(source, R.id.attendance_detail_request_btn_nok_footer, "method 'onRequestNotSolved'");
    viewNokFooter = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls onRequestNotSolved only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRequestNotSolved();
      }
    });
    // Same wiring for the "solved" button: a debounced click calls onRequestSolved.
    view = Utils.findRequiredView(source, R.id.attendance_detail_request_btn_ok_footer, "method 'onRequestSolved'");
    viewOkFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRequestSolved();
      }
    });
  }

  /**
   * Releases every view reference so the fragment no longer holds views from a layout that has
   * been torn down.
   */
  @Override
  public void unbind() {
    AttendanceDetailRequestFragment target = this.target;
    // A second unbind finds target already null and throws instead of failing later on a null
    // button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The guard field is cleared first, so the object counts as unbound even if a later step
    // throws.
    this.target = null;

    target.mTxtRequestProtocol = null;
    target.mEdtRequestProduct = null;
    target.mEdtRequestName = null;
    target.mEdtRequestNumber = null;
    target.mEdtRequestPeriodTextInput = null;
    target.mEdtRequestPeriod = null;
    target.mEdtNewDueDateTextInput = null;
    target.mEdtNewDueDate = null;
    target.mEdtRequestDescription = null;
    target.mEdtRequestContactName = null;
    target.mEdtRequestContactPhone = null;
    target.mEdtAddressCepTextInput = null;
    target.mEdtAddressCep = null;
    target.mEdtAddressStreetTextInput = null;
    target.mEdtAddressStreet = null;
    target.mNumberComplementContainer = null;
    target.mEdtAddressNumber = null;
    target.mEdtAddressComplement = null;
    target.mEdtAddressNeighborhoodTextInput = null;
    target.mEdtAddressNeighborhood = null;
    target.mCityStateContainer = null;
    target.mEdtAddressCity = null;
    target.mEdtAddressState = null;
    target.mRcvStatus = null;
    target.mContainerButtonsFooter = null;
    target.mViewCheckAlreadyEvaluated = null;
    target.mViewAlertDueDateAlreadyExpired = null;
    target.mProgressBar = null;
    target.mMainContainer = null;

    // The listeners are detached before the references are dropped. Each anonymous listener holds
    // the fragment, so a button that outlives the binding would otherwise keep the fragment
    // reachable.
    viewNokFooter.setOnClickListener(null);
    viewNokFooter = null;
    viewOkFooter.setOnClickListener(null);
    viewOkFooter = null;
  }
}
