/*
 * Attaches the signature pad and hint views to a PurchaseCheckSignatureFragment by ID and routes
 * clicks on the add button to its onFinishButtonClicked. unbind reverses both and may run only
 * once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.signature;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class PurchaseCheckSignatureFragment_ViewBinding implements Unbinder {
	private PurchaseCheckSignatureFragment target;

	/**
	 * Kept so unbind can remove the click listener from the same view.
	 */
	private View purchaseSignaturePadBtnAdd;

	public PurchaseCheckSignatureFragment_ViewBinding(final PurchaseCheckSignatureFragment target, View source) {
		this.target = target;

		target.mSignaturePad = Utils.findRequiredViewAsType(source, R.id.signature_purchase_signature_pad, "field 'mSignaturePad'", SignaturePad.class);
		target.mHintTextView = Utils.findRequiredViewAsType(source, R.id.signature_purchase_signature_pad_hint, "field 'mHintTextView'", TextView.class);
		purchaseSignaturePadBtnAdd = Utils.findRequiredView(source, R.id.purchase_signature_pad_btn_add, "method 'onFinishButtonClicked'");
		// The debouncing listener drops clicks that arrive in quick succession, so a double tap
		// does not save the signature twice.
		purchaseSignaturePadBtnAdd.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onFinishButtonClicked();
			}
		});
	}

	@Override
	public void unbind() {
		PurchaseCheckSignatureFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSignaturePad = null;
		target.mHintTextView = null;

		// Removing the listener drops its reference to the fragment, which it holds through
		// target.
		purchaseSignaturePadBtnAdd.setOnClickListener(null);
		purchaseSignaturePadBtnAdd = null;
	}
}
