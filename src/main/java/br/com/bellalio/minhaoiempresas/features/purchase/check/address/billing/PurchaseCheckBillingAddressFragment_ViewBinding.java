/*
 * Connects PurchaseCheckBillingAddressFragment's @BindView fields to the views of an inflated
 * layout and disconnects them again. The constructor looks up each of the eleven ids under source
 * and stores the typed view in the matching field, and unbind nulls those fields and drops the
 * target. An instance binds once and can be unbound once; a second unbind throws.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.billing;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseCheckBillingAddressFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind, which marks this binding as
   * spent.
   */
  private PurchaseCheckBillingAddressFragment target;

  public PurchaseCheckBillingAddressFragment_ViewBinding(PurchaseCheckBillingAddressFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view has another
    // type, and the quoted field name appears in that error message.
    target.mBillingPostalCode = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_cep, "field 'mBillingPostalCode'", EditText.class);
    target.mBillingStreet = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_street, "field 'mBillingStreet'", EditText.class);
    target.mBillingNumber = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_number, "field 'mBillingNumber'", EditText.class);
    target.mBillingComplement = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_complement, "field 'mBillingComplement'", EditText.class);
    target.mBillingNeighborhood = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_neighborhood, "field 'mBillingNeighborhood'", EditText.class);
    target.mBillingCity = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_city, "field 'mBillingCity'", EditText.class);
    target.mBillingState = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_address_edt_state, "field 'mBillingState'", EditText.class);
    target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.attendance_address_container, "field 'mInformationContainer'", LinearLayout.class);
    target.mDueDateContainer = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_duedate_container, "field 'mDueDateContainer'", LinearLayout.class);
    target.mDueDate = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_spn_ddd, "field 'mDueDate'", Spinner.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.purchase_check_additional_info_send_btn, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    PurchaseCheckBillingAddressFragment target = this.target;
    // A second unbind fails here instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views once its layout is gone.
    target.mBillingPostalCode = null;
    target.mBillingStreet = null;
    target.mBillingNumber = null;
    target.mBillingComplement = null;
    target.mBillingNeighborhood = null;
    target.mBillingCity = null;
    target.mBillingState = null;
    target.mInformationContainer = null;
    target.mDueDateContainer = null;
    target.mDueDate = null;
    target.mButton = null;
  }
}
