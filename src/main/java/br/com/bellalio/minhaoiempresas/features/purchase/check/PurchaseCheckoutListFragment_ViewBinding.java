/*
 * Binds the checkout list fragment's views. The constructor finds the options RecyclerView and the
 * finish Button in source, stores them in the fragment's fields, and sends debounced finish clicks
 * to onFinishButtonClicked; unbind nulls those fields and the listener, and may run only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseCheckoutListFragment_ViewBinding implements Unbinder {

    private PurchaseCheckoutListFragment target;
    private View finishButtonView;

    public PurchaseCheckoutListFragment_ViewBinding(final PurchaseCheckoutListFragment target, View source) {
        this.target = target;

        View view;
        target.mRcvOptions = Utils.findRequiredViewAsType(source, R.id.purchase_check_document_list_rcv_options, "field 'mRcvOptions'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.telesales_check_document_btn_finish, "field 'mFinishButton' and method 'onFinishButtonClicked'");
        target.mFinishButton = Utils.castView(view, R.id.telesales_check_document_btn_finish, "field 'mFinishButton'", Button.class);
        // Kept so unbind can remove the listener without reading the target's field.
        finishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFinishButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseCheckoutListFragment target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvOptions = null;
        target.mFinishButton = null;

        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
    }
}
