/*
 * Connects the fragment's views to its fields by id and wires two listeners: spinner selection
 * calls onPeriodSelected and the retry button calls onTryAgainClicked. The constructor fills the
 * target's fields and keeps the two views that got listeners. unbind reverses this by nulling the
 * fields and removing those listeners, and it can succeed only once, since the target reference is
 * cleared on the first call.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OnlineAccountActiveFragment_ViewBinding implements Unbinder {
    private OnlineAccountActiveFragment target;

    /**
     * Held only so unbind can detach the listeners from the spinner and the retry button.
     */
    private View view7f09027b;
    private View view7f090276;

    public OnlineAccountActiveFragment_ViewBinding(final OnlineAccountActiveFragment target, View source) {
        this.target = target;

        View view;
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.online_account_layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
        // The description string names the field and the method, so an error about a missing view
        // says which binding failed.
        view = Utils.findRequiredView(source, R.id.online_account_active_spn_period, "field 'mSpnPeriod' and method 'onPeriodSelected'");
        target.mSpnPeriod = Utils.castView(view, R.id.online_account_active_spn_period, "field 'mSpnPeriod'", Spinner.class);
        view7f09027b = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // The id is passed through unchanged, so the prompt row's -1 reaches
                // onPeriodSelected.
                target.onPeriodSelected(position, id);
            }

            // Clearing the selection is not passed on to the fragment.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.online_account_active_scrollview, "field 'mScrollView'", ScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.online_account_active_rcv, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutBottomFooter = Utils.findRequiredViewAsType(source, R.id.online_account_fixed_layout_bottom_footer, "field 'mLayoutBottomFooter'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.online_account_active_progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mLayoutTryAgain = Utils.findRequiredViewAsType(source, R.id.online_account_active_layout_try_again, "field 'mLayoutTryAgain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.online_account_active_btn_try_again, "field 'mBtnTryAgain' and method 'onTryAgainClicked'");
        target.mBtnTryAgain = Utils.castView(view, R.id.online_account_active_btn_try_again, "field 'mBtnTryAgain'", Button.class);
        view7f090276 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTryAgainClicked();
            }
        });
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.online_account_fixed_message, "field 'mMessage'", TextView.class);
        target.mRcvMessage = Utils.findRequiredViewAsType(source, R.id.online_account_rcv_message, "field 'mRcvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        OnlineAccountActiveFragment target = this.target;
        // A second unbind throws instead of failing on the already-nulled fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind trips the check above.
        this.target = null;

        target.mLayoutEmpty = null;
        target.mSpnPeriod = null;
        target.mScrollView = null;
        target.mRecyclerView = null;
        target.mLayoutBottomFooter = null;
        target.mProgressBar = null;
        target.mLayoutTryAgain = null;
        target.mBtnTryAgain = null;
        target.mMessage = null;
        target.mRcvMessage = null;

        ((AdapterView<?>) view7f09027b).setOnItemSelectedListener(null);
        view7f09027b = null;
        view7f090276.setOnClickListener(null);
        view7f090276 = null;
    }
}
