/*
 * Connects OiFiberCepActivity's view fields to the views of its layout in the ButterKnife style.
 * The constructor looks up each required id under a root view and assigns the typed view to the
 * matching activity field. unbind nulls the same fields and can succeed only once.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OiFiberCepActivity_ViewBinding implements Unbinder {
  private OiFiberCepActivity target;

  public OiFiberCepActivity_ViewBinding(OiFiberCepActivity target) {
    // The window's decor view is used as the root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OiFiberCepActivity_ViewBinding(OiFiberCepActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is missing or the view is of another type;
    // the quoted field name is used in that error text.
    target.mEditCep = Utils.findRequiredViewAsType(source, R.id.activity_oi_fiber_confirm_cep_edit_text_cep, "field 'mEditCep'", EditText.class);
    target.mTxtTitleRectangle = Utils.findRequiredViewAsType(source, R.id.component_txt_title_in_rectangle, "field 'mTxtTitleRectangle'", TextView.class);
    target.mButtonContinue = Utils.findRequiredViewAsType(source, R.id.activity_oi_fiber_confirm_cep_button_continue, "field 'mButtonContinue'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OiFiberCepActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCep = null;
    target.mTxtTitleRectangle = null;
    target.mButtonContinue = null;
    target.toolbar = null;
  }
}
