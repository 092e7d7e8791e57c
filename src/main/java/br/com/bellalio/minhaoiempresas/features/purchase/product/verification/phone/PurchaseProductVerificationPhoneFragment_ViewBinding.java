/*
 * Connects the fragment's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up each view by id and fails if a view is missing or has the wrong type. It
 * also routes taps on the verify button to verifyMsisdnBtnPressed. unbind clears the fields and
 * the listener; a second call throws.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseProductVerificationPhoneFragment_ViewBinding implements Unbinder {
    private PurchaseProductVerificationPhoneFragment target;

    /**
     * Kept so that unbind can remove the click listener after the target's fields have been set to
     * null.
     */
    private View verifyMsisdnButtonView;

    public PurchaseProductVerificationPhoneFragment_ViewBinding(final PurchaseProductVerificationPhoneFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.purchase_verification_btn_msisdn_verify, "field 'mVerifyMsisdnButton' and method 'verifyMsisdnBtnPressed'");
        target.mVerifyMsisdnButton = Utils.castView(view, R.id.purchase_verification_btn_msisdn_verify, "field 'mVerifyMsisdnButton'", Button.class);
        verifyMsisdnButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // pending. This way rapid taps do not start several validations.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.verifyMsisdnBtnPressed();
            }
        });
        target.mTerminalsSpinner = Utils.findRequiredViewAsType(source, R.id.telesales_edt_phone, "field 'mTerminalsSpinner'", Spinner.class);
        target.mMsisdnInputContainer = Utils.findRequiredViewAsType(source, R.id.purchase_verification_msisdn_input_container, "field 'mMsisdnInputContainer'", CardView.class);
    }

    @Override
    public void unbind() {
        PurchaseProductVerificationPhoneFragment target = this.target;
        // target serves as the bound flag: it becomes null only inside unbind, so a repeated
        // unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mVerifyMsisdnButton = null;
        target.mTerminalsSpinner = null;
        target.mMsisdnInputContainer = null;
        verifyMsisdnButtonView.setOnClickListener(null);
        verifyMsisdnButtonView = null;
    }
}
