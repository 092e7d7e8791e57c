/*
 * Connects the fragment's annotated fields and click handler to views in its inflated layout, and
 * undoes that in unbind. The constructor looks up the card and the text view by id, failing when
 * either is missing. It attaches a debouncing listener to the OK button that calls
 * verificationWarningOkBtnPressed. unbind clears the fields and the listener, and calling it a
 * second time throws.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseProductVerificationInformationFragment_ViewBinding implements Unbinder {
    private PurchaseProductVerificationInformationFragment target;

    /**
     * Kept so unbind can remove the click listener from the button.
     */
    private View view2131296958;

    public PurchaseProductVerificationInformationFragment_ViewBinding(final PurchaseProductVerificationInformationFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or of the wrong type, with a message naming the field.
        target.mInformationContainer = Utils.findRequiredViewAsType(source, R.id.purchase_verification_information_container, "field 'mInformationContainer'", CardView.class);
        target.mInformationTextView = Utils.findRequiredViewAsType(source, R.id.purchase_information_text, "field 'mInformationTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.purchase_verification_btn_information_ok, "method 'verificationWarningOkBtnPressed'");
        view2131296958 = view;
        // Debouncing collapses rapid repeat taps, so a double tap does not finish the activity and
        // start the list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.verificationWarningOkBtnPressed();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseProductVerificationInformationFragment target = this.target;
        // A null target marks bindings that are already cleared, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInformationContainer = null;
        target.mInformationTextView = null;

        view2131296958.setOnClickListener(null);
        view2131296958 = null;
    }
}
