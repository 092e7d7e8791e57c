/*
 * Links a PurchaseProductDetailAdapter.ViewHolder to the four views of its item layout and later
 * detaches them. The constructor looks up each view by id and type and stores it in the holder's
 * field; unbind clears those fields and can succeed only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseProductDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PurchaseProductDetailAdapter.ViewHolder target;

  public PurchaseProductDetailAdapter$ViewHolder_ViewBinding(PurchaseProductDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.item_purchase_produt_info_img_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_produt_info_txt_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_produt_info_txt_subtitle, "field 'mSubtitle'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.item_purchase_produt_info_txt_amount, "field 'mAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseProductDetailAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mAmount = null;
  }
}
