/*
 * Connects DuplicateAccountActivity to its layout. The constructor finds seven TextViews and three
 * buttons by id, stores the TextViews into the activity's fields and attaches click listeners that
 * call the matching handler methods. unbind reverses this exactly once.
 */
package br.com.bellalio.minhaoiempresas.components.duplicateAccount;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DuplicateAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DuplicateAccountActivity target;

  /**
   * The button views are kept so that unbind can remove their listeners.
   */
  private View view2131296603;

  private View view2131296602;

  private View view2131296604;

  public DuplicateAccountActivity_ViewBinding(DuplicateAccountActivity target) {
    // With no explicit source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DuplicateAccountActivity_ViewBinding(final DuplicateAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if its id is absent from the layout. The description string
    // names the field or method in that error.
    target.mTxtPeriod = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_period, "field 'mTxtPeriod'", TextView.class);
    target.mTxtStatus = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_status, "field 'mTxtStatus'", TextView.class);
    target.mTxtTerminal = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_terminal, "field 'mTxtTerminal'", TextView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_date, "field 'mTxtDate'", TextView.class);
    target.mTxtInvoiceType = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_invoice_type, "field 'mTxtInvoiceType'", TextView.class);
    target.mTxtValue = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_value, "field 'mTxtValue'", TextView.class);
    target.mTxtBarcode = Utils.findRequiredViewAsType(source, R.id.duplicate_account_txt_barcode, "field 'mTxtBarcode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.duplicate_account_btn_download, "method 'onDownloadPressed'");
    view2131296603 = view;
    // DebouncingOnClickListener drops a click that closely follows another, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.duplicate_account_btn_copy_barcode, "method 'onCopyBarcodePressed'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyBarcodePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.duplicate_account_btn_send_by_email, "method 'onSendByEmailPressed'");
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendByEmailPressed();
      }
    });
  }

  @Override
  public void unbind() {
    DuplicateAccountActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtPeriod = null;
    target.mTxtStatus = null;
    target.mTxtTerminal = null;
    target.mTxtDate = null;
    target.mTxtInvoiceType = null;
    target.mTxtValue = null;
    target.mTxtBarcode = null;

    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;

    // The base class bindings are released after this class's own.
    super.unbind();
  }
}
