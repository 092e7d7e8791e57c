/*
 * Finds the image, title and description views of a home menu row and stores them in a
 * HomeMenuAdapter.ViewHolder, then clears them on unbind. Lookups run once, in the constructor,
 * and unbind may run only once afterwards.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeMenuAdapter.ViewHolder target;

  @UiThread
  public HomeMenuAdapter$ViewHolder_ViewBinding(HomeMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at creation if its id is missing from the row view or has another view
    // class, so item_home_menu must contain all three views.
    target.mImgItem = Utils.findRequiredViewAsType(source, R.id.home_menu_option_img_menu, "field 'mImgItem'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_menu_option_txt_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.home_menu_option_txt_description, "field 'mSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMenuAdapter.ViewHolder target = this.target;
    // A second call throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer holds its row's views, and binding data to it would fail on
    // null fields.
    target.mImgItem = null;
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
