/*
 * Connects HomeFragment to its inflated layout. The constructor finds each required view by id,
 * assigns the five view fields and attaches debouncing click listeners that call
 * tippingAlertPressed and tippingAlertCloseBtnPressed. The two clickable views are kept so unbind
 * can remove their listeners after nulling the fragment fields. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View layoutTippingAlertView;

  private View btnCloseTippingAlertView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mTxtTitleName = Utils.findRequiredViewAsType(source, R.id.home_txt_title_company_name, "field 'mTxtTitleName'", TextView.class);
    target.mTxtSubtitleCnpj = Utils.findRequiredViewAsType(source, R.id.home_txt_subtitle_company_cnpj, "field 'mTxtSubtitleCnpj'", TextView.class);
    target.mRcvMainMenu = Utils.findRequiredViewAsType(source, R.id.home_rcv_main_menu, "field 'mRcvMainMenu'", RecyclerView.class);
    View view;
    // The tipping alert layout is both a field and a click target, so it is found once and cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.home_layout_tipping_alert, "field 'mLayoutHomeTippingAlert' and method 'tippingAlertPressed'");
    target.mLayoutHomeTippingAlert = Utils.castView(view, R.id.home_layout_tipping_alert, "field 'mLayoutHomeTippingAlert'", LinearLayout.class);
    layoutTippingAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tippingAlertPressed();
      }
    });
    target.mTxtHomeTippingAlert = Utils.findRequiredViewAsType(source, R.id.home_txt_tipping_alert, "field 'mTxtHomeTippingAlert'", TextView.class);
    // The close button has no field in the fragment; only its listener is bound, and
    // btnCloseTippingAlertView holds it for unbind.
    view = Utils.findRequiredView(source, R.id.home_btn_close_tipping_alert, "method 'tippingAlertCloseBtnPressed'");
    btnCloseTippingAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tippingAlertCloseBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitleName = null;
    target.mTxtSubtitleCnpj = null;
    target.mRcvMainMenu = null;
    target.mLayoutHomeTippingAlert = null;
    target.mTxtHomeTippingAlert = null;

    // Removing the listeners means these views no longer hold the fragment once unbinding is done.
    layoutTippingAlertView.setOnClickListener(null);
    layoutTippingAlertView = null;
    btnCloseTippingAlertView.setOnClickListener(null);
    btnCloseTippingAlertView = null;
  }
}
