/*
 * Binds the fragment's name, email and phone fields, continue button and product list to views
 * found by id under a source view, and routes the button's clicks to makeSales. unbind nulls every
 * bound field and detaches the click listener, so the target must not use these fields afterwards.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeleSalesFragment_ViewBinding implements Unbinder {
  private TeleSalesFragment target;

  /**
   * Kept only so unbind can remove the click listener from the button.
   */
  private View view7f09031a;

  public TeleSalesFragment_ViewBinding(final TeleSalesFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or the view has another type,
    // rather than leaving a null field.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.telesales_edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.telesales_edt_email, "field 'mEdtEmail'", EditText.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.telesales_edt_phone, "field 'mEdtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.telesales_btn_continue, "field 'mBtnContinue' and method 'makeSales'");
    target.mBtnContinue = Utils.castView(view, R.id.telesales_btn_continue, "field 'mBtnContinue'", Button.class);
    view7f09031a = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.makeSales();
      }
    });
    target.mRcvLeadingProducts = Utils.findRequiredViewAsType(source, R.id.telesales_rcv_leading_products, "field 'mRcvLeadingProducts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TeleSalesFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtName = null;
    target.mEdtEmail = null;
    target.mEdtPhone = null;
    target.mBtnContinue = null;
    target.mRcvLeadingProducts = null;

    view7f09031a.setOnClickListener(null);
    view7f09031a = null;
  }
}
