/*
 * Connects DocumentNotFoundFragment to its inflated layout. The constructor finds the required
 * views by id, stores them in the fragment's fields and attaches debouncing click listeners that
 * call callToOi and goToTelesalesForm. The clicked views are kept so unbind can detach their
 * listeners and clear the fragment's fields. unbind can run once; a second call throws
 * IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentNotFoundFragment_ViewBinding implements Unbinder {
  private DocumentNotFoundFragment target;

  private View txtTalkToOiView;

  private View btnKnowSolutionsView;

  public DocumentNotFoundFragment_ViewBinding(final DocumentNotFoundFragment target, View source) {
    this.target = target;

    target.txtHeader = Utils.findRequiredViewAsType(source, R.id.document_not_found_txt_header, "field 'txtHeader'", TextView.class);
    View view;
    // One view is both the txtTalkToOi field and the callToOi click target, so it is found once
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.login_not_oi_btn_talk_to_oi, "field 'txtTalkToOi' and method 'callToOi'");
    target.txtTalkToOi = Utils.castView(view, R.id.login_not_oi_btn_talk_to_oi, "field 'txtTalkToOi'", TextView.class);
    txtTalkToOiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callToOi();
      }
    });
    // The solutions button is bound only for its click, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.login_not_oi_btn_know_solutions, "method 'goToTelesalesForm'");
    btnKnowSolutionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTelesalesForm();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentNotFoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeader = null;
    target.txtTalkToOi = null;

    txtTalkToOiView.setOnClickListener(null);
    txtTalkToOiView = null;
    btnKnowSolutionsView.setOnClickListener(null);
    btnKnowSolutionsView = null;
  }
}
