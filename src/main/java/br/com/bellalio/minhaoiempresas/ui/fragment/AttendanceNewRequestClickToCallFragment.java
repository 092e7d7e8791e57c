/*
 * Fragment that lets the user pick a plan from a spinner and then request a call for it. onCreate
 * builds the presenter from the product and motive arguments. onCreateView attaches this fragment
 * to the presenter, which supplies the plans through loadPlans. Picking a plan through
 * onPlanSelected reveals the call card. The call-now button passes the selected Plan to the
 * presenter's makeCall, or shows an attention message when no plan is selected.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestClickToCallPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestClickToCallView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

public class AttendanceNewRequestClickToCallFragment extends BaseFragment implements AttendanceNewRequestClickToCallView {
    /**
     * Holds Plan items once loadPlans has set its adapter; onClickToCall casts the selection back
     * to Plan.
     */
    @BindView(R.id.attendance_new_request_spn_number)
    protected Spinner mSpnNumber;

    /**
     * Card shown once a plan is picked; onPlanSelected only ever makes it visible.
     */
    @BindView(R.id.attendance_new_request_click_to_call_card)
    protected CardView mCardContainer;

    private AttendanceNewRequestClickToCallPresenter mPresenter;

    /**
     * Unlike the other request fragments, this one takes no request type or template screen, only
     * the product and motive.
     */
    public static Fragment newInstance(String productSelected, Motive motive){
        AttendanceNewRequestClickToCallFragment fragment = new AttendanceNewRequestClickToCallFragment();
        Bundle params = new Bundle();
        params.putString("PARAM_PRODUCT_SELECTED", productSelected);
        params.putSerializable("PARAM_MOTIVE_SELECTED", motive);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productSelected = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motive = (Motive) getArguments().getSerializable("PARAM_MOTIVE_SELECTED");
        mPresenter = new AttendanceNewRequestClickToCallPresenter(productSelected, motive);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view returned by the base class is ignored; the inherited mRootView is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_new_request_click_to_call);
        mPresenter.onCreate(this);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void loadPlans(Plan[] plans) {
        // ArrayAdapter shows each Plan through its toString, using the same row layouts as the
        // other request spinners.
        ArrayAdapter<Plan> adapter = new ArrayAdapter<>(getContext(),
                R.layout.component_spinner_attendance_new_request,
                plans);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);

        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(
                adapter,
                R.layout.component_spinner_attendance_new_request,
                getString(R.string.attendance_new_request_hint_number),
                getContext());

        mSpnNumber.setAdapter(nothingSelectedSpinnerAdapter);
    }

    /**
     * An id of -1 counts as no plan. Any other id makes the card visible when it is GONE, and
     * nothing here hides it again.
     */
    public void onPlanSelected(long itemId){
        if(itemId != -1 && mCardContainer.getVisibility() == View.GONE){
            mCardContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.attendance_new_request_click_to_call_btn_call_now)
    public void onClickToCall(){
        // A null selection is treated as no plan chosen and produces the attention message instead
        // of a call.
        Plan selectedPlan = (Plan) mSpnNumber.getSelectedItem();
        if(selectedPlan == null){
            showMessage(getString(R.string.label_attention), getString(R.string.attendance_new_request_click_to_call_text_alert_select_product));
        } else {
            // Only a non-null Plan reaches the presenter.
            mPresenter.makeCall(selectedPlan);
        }
    }
}
