/*
 * Assigns BaseActivity's app bar and toolbar views and nulls them on unbind. The app bar is
 * optional and may stay null, while a missing toolbar makes the constructor throw. Unbind works
 * once; a second call throws IllegalStateException because the target is cleared first.
 */
package br.com.bellalio.minhaoiempresas.features.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no root given, views are found under the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findOptionalViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
  }
}
