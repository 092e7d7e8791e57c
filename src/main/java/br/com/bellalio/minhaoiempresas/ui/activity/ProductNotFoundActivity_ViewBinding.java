/*
 * Binds ProductNotFoundActivity's two views on top of the bindings made by
 * BaseActivity_ViewBinding. The super constructor binds the base fields first, then the two fields
 * here are looked up under the same root. unbind clears these fields and then delegates to the
 * base unbind.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ProductNotFoundActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProductNotFoundActivity target;

  public ProductNotFoundActivity_ViewBinding(ProductNotFoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductNotFoundActivity_ViewBinding(ProductNotFoundActivity target, View source) {
    // The base bindings are made before this class's own, using the same source view.
    super(target, source);

    this.target = target;

    target.mTitleNameWithCnpj = Utils.findRequiredViewAsType(source, R.id.component_txt_title_in_rectangle, "field 'mTitleNameWithCnpj'", TextView.class);
    target.mButtonBack = Utils.findRequiredViewAsType(source, R.id.activity_product_not_found_button_back, "field 'mButtonBack'", Button.class);
  }

  @Override
  public void unbind() {
    ProductNotFoundActivity target = this.target;
    // A repeated call throws here, before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameWithCnpj = null;
    target.mButtonBack = null;

    // Base fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
