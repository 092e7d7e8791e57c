/*
 * Links a PurchaseProductVerificationAddressFragment to the views under a given root. The
 * constructor looks up each required id, assigns the matching fragment field and hooks the verify
 * button's clicks to verifyAddressBtnPressed. unbind reverses this by clearing the fields and the
 * listener, and it may be called only once per binding.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseProductVerificationAddressFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses its null state to detect a second
   * call.
   */
  private PurchaseProductVerificationAddressFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment field is cleared.
   */
  private View verifyAddressButtonView;

  public PurchaseProductVerificationAddressFragment_ViewBinding(
      final PurchaseProductVerificationAddressFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error message.
    view =
        Utils.findRequiredView(
            source,
            R.id.purchase_verification_btn_address_verify,
            "field 'mVerifyAddressButton' and method 'verifyAddressBtnPressed'");
    // castView fails with an error naming the field if the view is not a Button.
    target.mVerifyAddressButton = Utils.castView(view, R.id.purchase_verification_btn_address_verify, "field 'mVerifyAddressButton'", Button.class);
    verifyAddressButtonView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // processed, so a double tap triggers one verification.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.verifyAddressBtnPressed();
          }
        });
    target.mInstalationAddressContainer = Utils.findRequiredViewAsType(source, R.id.purchase_verification_instalation_address_container, "field 'mInstalationAddressContainer'", CardView.class);
    target.mInstalationPostalCode = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_cep, "field 'mInstalationPostalCode'", EditText.class);
    target.mInstalationStreet = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_street, "field 'mInstalationStreet'", EditText.class);
    target.mInstalationNumber = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_number, "field 'mInstalationNumber'", EditText.class);
    target.mInstalationNeighborhood = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_neighborhood, "field 'mInstalationNeighborhood'", EditText.class);
    target.mInstalationCity = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_city, "field 'mInstalationCity'", EditText.class);
    target.mInstalationState = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_state, "field 'mInstalationState'", EditText.class);
  }

  @Override
  public void unbind() {
    PurchaseProductVerificationAddressFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyAddressButton = null;
    target.mInstalationAddressContainer = null;
    target.mInstalationPostalCode = null;
    target.mInstalationStreet = null;
    target.mInstalationNumber = null;
    target.mInstalationNeighborhood = null;
    target.mInstalationCity = null;
    target.mInstalationState = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    verifyAddressButtonView.setOnClickListener(null);
    verifyAddressButtonView = null;
  }
}
