/*
 * Wires ButtonAddCartLayout to its views for ButterKnife. It looks up the add container, the
 * number text and the remove container by id, and stores the first two in the layout's fields.
 * Clicks on the two containers are routed to onAddPressed and onRemovePressed. unbind reverses
 * this exactly once, dropping the field references and the click listeners.
 */
package br.com.bellalio.minhaoiempresas.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ButtonAddCartLayout_ViewBinding implements Unbinder {
  private ButtonAddCartLayout target;

  private View addContainerView;

  private View removeContainerView;

  public ButtonAddCartLayout_ViewBinding(ButtonAddCartLayout target) {
    // The layout is its own source view, since it inflated its children into itself.
    this(target, target);
  }

  public ButtonAddCartLayout_ViewBinding(final ButtonAddCartLayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_cart_container_add, "field 'mAddButton' and method 'onAddPressed'");
    target.mAddButton = Utils.castView(view, R.id.add_cart_container_add, "field 'mAddButton'", FrameLayout.class);
    addContainerView = view;
    // Debouncing listeners ignore further taps until the main thread has handled the current one,
    // so a rapid double tap changes the count only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddPressed();
      }
    });
    target.mTxtNumber = Utils.findRequiredViewAsType(source, R.id.add_cart_txt_number, "field 'mTxtNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_cart_container_remove, "method 'onRemovePressed'");
    removeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemovePressed();
      }
    });
  }

  @Override
  public void unbind() {
    ButtonAddCartLayout target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddButton = null;
    target.mTxtNumber = null;

    addContainerView.setOnClickListener(null);
    addContainerView = null;
    removeContainerView.setOnClickListener(null);
    removeContainerView = null;
  }
}
