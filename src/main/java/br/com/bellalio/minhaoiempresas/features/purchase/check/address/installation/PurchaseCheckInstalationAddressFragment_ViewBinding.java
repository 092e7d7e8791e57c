/*
 * Attaches the installation-address screen's views to the fields of a
 * PurchaseCheckInstalationAddressFragment and later detaches them. The constructor looks up every
 * view by ID in the given root and stores it on the target, and unbind clears the same twelve
 * fields. The constructor must run once, after the layout is inflated, and unbind at most once
 * after that.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.installation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseCheckInstalationAddressFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment whose fields are filled. unbind sets this to null, which is how a second unbind
	 * call is detected.
	 */
	private PurchaseCheckInstalationAddressFragment target;

	public PurchaseCheckInstalationAddressFragment_ViewBinding(PurchaseCheckInstalationAddressFragment target, View source) {
		this.target = target;

		// Each lookup requires the view to exist in source and to be of the given class. The
		// quoted text names the field in the error raised when the view is missing or of another
		// type, so renaming or removing any of these IDs in the layout breaks binding when the
		// screen is created.
		target.mInstalationPostalCode = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_cep, "field 'mInstalationPostalCode'", EditText.class);
		target.mInstalationStreet = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_street, "field 'mInstalationStreet'", EditText.class);
		target.mInstalationNumber = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_number, "field 'mInstalationNumber'", EditText.class);
		target.mInstalationComplement = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_complement, "field 'mInstalationComplement'", EditText.class);
		target.mInstalationNeighborhood = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_neighborhood, "field 'mInstalationNeighborhood'", EditText.class);
		target.mInstalationCity = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_city, "field 'mInstalationCity'", EditText.class);
		target.mInstalationState = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_change_instalation_address_edt_state, "field 'mInstalationState'", EditText.class);
		target.mInstalationContainer = Utils.findRequiredViewAsType(source, R.id.item_purchase_check_address_instalation_container, "field 'mInstalationContainer'", CardView.class);
		target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.attendance_address_container, "field 'mInfoContainer'", LinearLayout.class);
		target.mMobileWarnContainer = Utils.findRequiredViewAsType(source, R.id.item_purchase_check_address_instalation_mobile_warn, "field 'mMobileWarnContainer'", CardView.class);
		target.mMobileWarnTextView = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_send_email_txt_main, "field 'mMobileWarnTextView'", TextView.class);
		target.mButton = Utils.findRequiredViewAsType(source, R.id.purchase_check_additional_info_send_btn, "field 'mButton'", Button.class);
	}

	@Override
	public void unbind() {
		PurchaseCheckInstalationAddressFragment target = this.target;
		// A second unbind fails at once instead of silently succeeding, because the first call
		// cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field keeps the fragment from holding views after they are torn
		// down. Any field added above must also be cleared here.
		target.mInstalationPostalCode = null;
		target.mInstalationStreet = null;
		target.mInstalationNumber = null;
		target.mInstalationComplement = null;
		target.mInstalationNeighborhood = null;
		target.mInstalationCity = null;
		target.mInstalationState = null;
		target.mInstalationContainer = null;
		target.mInfoContainer = null;
		target.mMobileWarnContainer = null;
		target.mMobileWarnTextView = null;
		target.mButton = null;
	}
}
