/*
 * Connects the terms fragment to its inflated layout. It looks up the WebView and accept button by
 * id, stores them in the fragment's fields and routes accept clicks to onFinishButtonClicked
 * through a debouncing listener. unbind undoes all of this exactly once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.terms;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseCheckTermsFragment_ViewBinding implements Unbinder {
  private PurchaseCheckTermsFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View mAcceptView;

  public PurchaseCheckTermsFragment_ViewBinding(final PurchaseCheckTermsFragment target,
      View source) {
    this.target = target;

    // Throws if the view is missing or of the wrong type, so a layout change fails here rather
    // than later.
    target.mTermsWebView = Utils.findRequiredViewAsType(source, R.id.purchase_terms_webview, "field 'mTermsWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.purchase_terms_btn_accept, "field 'mAddSignatureBtn' and method 'onFinishButtonClicked'");
    target.mAddSignatureBtn = Utils.castView(view, R.id.purchase_terms_btn_accept, "field 'mAddSignatureBtn'", Button.class);
    mAcceptView = view;
    // DebouncingOnClickListener ignores quick repeat taps, so a double tap finishes the activity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseCheckTermsFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTermsWebView = null;
    target.mAddSignatureBtn = null;

    mAcceptView.setOnClickListener(null);
    mAcceptView = null;
  }
}
