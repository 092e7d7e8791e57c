/*
 * Connects BaseWithNavigationDrawerActivity's annotated fields to views in the activity's window,
 * after BaseActivity_ViewBinding has bound the parent class fields. It also gives the footer
 * container a click listener that calls callToOi. unbind undoes this in reverse: it clears this
 * class's fields and listener, then hands off to the parent.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseWithNavigationDrawerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private BaseWithNavigationDrawerActivity target;

  /**
   * Holds the footer container so that unbind can remove its click listener.
   */
  private View view2131296857;

  @UiThread
  public BaseWithNavigationDrawerActivity_ViewBinding(BaseWithNavigationDrawerActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWithNavigationDrawerActivity_ViewBinding(final BaseWithNavigationDrawerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRcvOptions = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_rcv_option, "field 'mRcvOptions'", RecyclerView.class);
    target.mTxtCallToOi = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_footer_txt_call_to_oi, "field 'mTxtCallToOi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigation_drawer_container_footer, "method 'callToOi'");
    view2131296857 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not start two dial intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.callToOi();
      }
    });
  }

  @Override
  public void unbind() {
    BaseWithNavigationDrawerActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mRcvOptions = null;
    target.mTxtCallToOi = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131296857.setOnClickListener(null);
    view2131296857 = null;

    // The parent unbinds last, after this class's own fields are cleared.
    super.unbind();
  }
}
