/*
 * Looks up the status text, title text and camera image of a checkout row by their view ids and
 * stores them in the holder's fields. unbind releases those references and can run only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseCheckoutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PurchaseCheckoutAdapter.ViewHolder target;

  public PurchaseCheckoutAdapter$ViewHolder_ViewBinding(PurchaseCheckoutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row layout or has another view
    // type; the quoted field name appears in that error.
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.item_purchase_check_document_option_txt_status, "field 'mStatus'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_check_document_option_txt_title, "field 'mTitle'", TextView.class);
    target.mImageCamera = Utils.findRequiredViewAsType(source, R.id.item_purchase_check_document_option_img_camera, "field 'mImageCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    PurchaseCheckoutAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatus = null;
    target.mTitle = null;
    target.mImageCamera = null;
  }
}
