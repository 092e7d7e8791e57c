/*
 * Binds the fragment's views and callbacks, then releases them. The constructor looks up each
 * required view in `source` and casts it into the matching field on `target`. It connects the
 * three spinners' item-selected and touch listeners and the see-more button's click listener to
 * methods on the fragment. It also keeps its own reference to each view that has a listener.
 * `unbind` nulls every field, detaches those listeners and clears `target`, so it can succeed only
 * once for each binding.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestDuplicateAccountVoiceFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by `unbind`; null means the bindings are gone, and `unbind`
   * uses that to refuse a second call.
   */
  private AttendanceNewRequestDuplicateAccountVoiceFragment target;

  /**
   * The four views that get listeners are kept here so that `unbind` can detach them after the
   * fragment's fields have already been set to null.
   */
  private View dddSpinnerView;

  private View numberSpinnerView;

  private View periodSpinnerView;

  private View seeMoreButtonView;

  public AttendanceNewRequestDuplicateAccountVoiceFragment_ViewBinding(
          final AttendanceNewRequestDuplicateAccountVoiceFragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails when the id is not in `source`, and the description string names
    // the field and methods for that error; the same view is then cast, saved and given two
    // listeners.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_voice_spn_ddd, "field 'mSpnDdd', method 'onDddSelected', and method 'onDddTouched'");
    target.mSpnDdd = Utils.castView(view, R.id.attendance_new_request_duplicate_account_voice_spn_ddd, "field 'mSpnDdd'", Spinner.class);
    dddSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the adapter position reaches the fragment; the row id `p3` is dropped, unlike the
        // number and period spinners, which pass both.
        target.onDddSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The fragment's return value decides whether the touch is consumed; returning true would
        // keep the spinner from handling the touch itself.
        return target.onDddTouched(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_voice_spn_number, "field 'mSpnNumber', method 'onPlanSelected', and method 'onPlanTouched'");
    target.mSpnNumber = Utils.castView(view, R.id.attendance_new_request_duplicate_account_voice_spn_number, "field 'mSpnNumber'", Spinner.class);
    numberSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Both the position and the row id go to `onPlanSelected`, so the fragment can use either
        // one.
        target.onPlanSelected(p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPlanTouched(p1);
      }
    });
    // The period spinner gets an item-selected listener but no touch listener, which is why
    // `unbind` clears only the former for it.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_duplicate_account_mobile_spn_period, "field 'mSpnPeriod' and method 'onPeriodSelected'");
    target.mSpnPeriod = Utils.castView(view, R.id.attendance_new_request_duplicate_account_mobile_spn_period, "field 'mSpnPeriod'", Spinner.class);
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
    // These five views get no listeners, so they are assigned directly and need only be nulled on
    // unbind.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_voice_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_voice_edt_email, "field 'mEdtEmail'", EditText.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_voice_container, "field 'mContainer'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_voice_rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutFooter = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_duplicate_account_voice_rcv_loading_footer, "field 'mLayoutFooter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_debit_query_footer_btn_see_more, "field 'mBtnSeeMore' and method 'onSeeMoreClicked'");
    target.mBtnSeeMore = Utils.castView(view, R.id.item_debit_query_footer_btn_see_more, "field 'mBtnSeeMore'", Button.class);
    seeMoreButtonView = view;
    // The debouncing listener drops extra clicks that come right after a handled one, so a quick
    // double tap does not call `onSeeMoreClicked` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeMoreClicked();
      }
    });
    target.mProgressFooter = Utils.findRequiredViewAsType(source, R.id.item_debit_query_footer_progress, "field 'mProgressFooter'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AttendanceNewRequestDuplicateAccountVoiceFragment target = this.target;
    // A second `unbind` throws instead of silently doing nothing, because `target` is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first and listeners are detached next, through the saved views, because
    // the fragment's fields no longer point at them.
    target.mSpnDdd = null;
    target.mSpnNumber = null;
    target.mSpnPeriod = null;
    target.mProgressBar = null;
    target.mEdtEmail = null;
    target.mContainer = null;
    target.mRecyclerView = null;
    target.mLayoutFooter = null;
    target.mBtnSeeMore = null;
    target.mProgressFooter = null;

    ((AdapterView<?>) dddSpinnerView).setOnItemSelectedListener(null);
    dddSpinnerView.setOnTouchListener(null);
    dddSpinnerView = null;
    ((AdapterView<?>) numberSpinnerView).setOnItemSelectedListener(null);
    numberSpinnerView.setOnTouchListener(null);
    numberSpinnerView = null;
    ((AdapterView<?>) periodSpinnerView).setOnItemSelectedListener(null);
    // No touch listener was set on the period spinner, so there is none to remove here.
    periodSpinnerView = null;
    seeMoreButtonView.setOnClickListener(null);
    // After this line every saved view reference is null, and the binding holds nothing from the
    // fragment's layout.
    seeMoreButtonView = null;
  }
}
