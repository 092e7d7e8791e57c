/*
 * Binds the three views of a navigation drawer row to the matching fields of a
 * NavigationDrawerAdapter.ViewHolder by looking each one up by id in the source view, and clears
 * those fields again on unbind. The constructor must run before unbind, and unbind works only once
 * per binding.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NavigationDrawerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavigationDrawerAdapter.ViewHolder target;

  public NavigationDrawerAdapter$ViewHolder_ViewBinding(NavigationDrawerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The findRequired calls fail at once if the layout lacks one of these ids, and the text in
    // quotes names the field in that error.
    target.mContainerItem = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_container_item, "field 'mContainerItem'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_txt_item_title, "field 'mTitle'", TextView.class);
    target.mSeparator = Utils.findRequiredView(source, R.id.navigation_drawer_item_separator, "field 'mSeparator'");
  }

  @Override
  public void unbind() {
    NavigationDrawerAdapter.ViewHolder target = this.target;
    // The target reference is dropped after the first unbind, so a second call ends up here and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerItem = null;
    target.mTitle = null;
    target.mSeparator = null;
  }
}
