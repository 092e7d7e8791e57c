/*
 * Connects DebitQueryFragment's view fields to views in its inflated layout and attaches a spinner
 * listener and three button listeners that call the fragment's handler methods. The constructor
 * resolves each id and keeps the four views that got listeners, so unbind can detach them later.
 * unbind nulls every field, removes those listeners, and may run only once.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebitQueryFragment_ViewBinding implements Unbinder {
  private DebitQueryFragment target;

  /**
   * These four views are kept only so unbind can remove the listeners attached to them.
   */
  private View periodSpinnerView;
  private View confirmNoDebitsView;
  private View seeMoreView;
  private View tryAgainView;

  @UiThread
  public DebitQueryFragment_ViewBinding(final DebitQueryFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.debit_query_layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    // findRequiredView plus castView is used here because the same view serves both as a field and
    // as a listener target.
    view = Utils.findRequiredView(source, R.id.debit_query_spn_period, "field 'mSpnPeriod' and method 'onPeriodSelected'");
    target.mSpnPeriod = Utils.castView(view, R.id.debit_query_spn_period, "field 'mSpnPeriod'", Spinner.class);
    periodSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onPeriodSelected(p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.debit_query_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.debit_query_rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.debit_query_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.debit_query_btn_confirm_no_debits, "field 'mBtnConfirmNoDebits' and method 'onConfirmNoDebitsClicked'");
    target.mBtnConfirmNoDebits = Utils.castView(view, R.id.debit_query_btn_confirm_no_debits, "field 'mBtnConfirmNoDebits'", Button.class);
    confirmNoDebitsView = view;
    // Butterknife's debouncing listener filters rapid repeated taps, so a quick double tap
    // triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmNoDebitsClicked();
      }
    });
    target.mLayoutTryAgain = Utils.findRequiredViewAsType(source, R.id.debit_query_layout_try_again, "field 'mLayoutTryAgain'", LinearLayout.class);
    target.mLayoutFooter = Utils.findRequiredViewAsType(source, R.id.debit_query_layout_footer, "field 'mLayoutFooter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_debit_query_footer_btn_see_more, "field 'mBtnSeeMore' and method 'onSeeMoreClicked'");
    target.mBtnSeeMore = Utils.castView(view, R.id.item_debit_query_footer_btn_see_more, "field 'mBtnSeeMore'", Button.class);
    seeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeMoreClicked();
      }
    });
    target.mProgressFooter = Utils.findRequiredViewAsType(source, R.id.item_debit_query_footer_progress, "field 'mProgressFooter'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.debit_query_btn_try_again, "field 'mBtnTryAgain' and method 'onTryAgainClicked'");
    target.mBtnTryAgain = Utils.castView(view, R.id.debit_query_btn_try_again, "field 'mBtnTryAgain'", Button.class);
    tryAgainView = view;
    // A tap here makes the fragment reload its currently selected period.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DebitQueryFragment target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutEmpty = null;
    target.mSpnPeriod = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mBtnConfirmNoDebits = null;
    target.mLayoutTryAgain = null;
    target.mLayoutFooter = null;
    target.mBtnSeeMore = null;
    target.mProgressFooter = null;
    target.mBtnTryAgain = null;

    ((AdapterView<?>) periodSpinnerView).setOnItemSelectedListener(null);
    periodSpinnerView = null;
    confirmNoDebitsView.setOnClickListener(null);
    confirmNoDebitsView = null;
    seeMoreView.setOnClickListener(null);
    seeMoreView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
