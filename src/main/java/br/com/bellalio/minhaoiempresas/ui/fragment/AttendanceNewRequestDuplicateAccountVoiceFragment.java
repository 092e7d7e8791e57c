/*
 * Drives a request form with DDD, number and period spinners, an email field and a list of grouped
 * duplicate-account items with a "see more" footer. A presenter is built in onCreate from the
 * fragment arguments, handed this fragment in onCreateView, and afterwards receives the start,
 * resume, stop and destroy calls; it fills the spinners, email and list through the overridden
 * view methods. Spinner touches and selections are forwarded to the presenter and reported as
 * analytics events. The mHasNext flag, set in updateGroupers and read again in hideLoading,
 * decides whether the footer shows its "see more" button.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItem;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItemGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestDuplicateAccountVoicePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestDuplicateAccountVoiceView;
import br.com.bellalio.minhaoiempresas.ui.adapter.AttendanceNewRequestDuplicateAccountVoiceAdapter;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.widget.LinearLayoutManagerMeasured;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import java.util.ArrayList;

public class AttendanceNewRequestDuplicateAccountVoiceFragment extends BaseFragment implements AttendanceNewRequestDuplicateAccountVoiceView {

    @BindView(R.id.attendance_new_request_duplicate_account_voice_container)
    protected LinearLayout mContainer;
    @BindView(R.id.attendance_new_request_duplicate_account_voice_spn_ddd)
    protected Spinner mSpnDdd;
    @BindView(R.id.attendance_new_request_duplicate_account_voice_spn_number)
    protected Spinner mSpnNumber;
    /**
     * This field is bound through the mobile period id rather than a voice-prefixed one, so that
     * id must exist in this fragment's layout, or binding fails.
     */
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_spn_period)
    protected Spinner mSpnPeriod;
    @BindView(R.id.attendance_new_request_duplicate_account_voice_edt_email)
    protected EditText mEdtEmail;
    @BindView(R.id.attendance_new_request_duplicate_account_voice_rcv)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.attendance_new_request_duplicate_account_voice_rcv_loading_footer)
    protected LinearLayout mLayoutFooter;
    @BindView(R.id.attendance_new_request_duplicate_account_voice_progressbar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.item_debit_query_footer_progress)
    protected ProgressBar mProgressFooter;
    @BindView(R.id.item_debit_query_footer_btn_see_more)
    protected Button mBtnSeeMore;

    private AttendanceNewRequestDuplicateAccountVoicePresenter mPresenter;
    private AttendanceNewRequestDuplicateAccountVoiceAdapter mAdapter;
    /**
     * Last hasNext value passed to updateGroupers; hideLoading reads it to restore the footer
     * after a load.
     */
    private boolean mHasNext;

    /**
     * Arguments are written under the same three keys that onCreate reads back, so the keys must
     * stay in step between the two methods.
     */
    public static Fragment newInstance(Motive.TemplateScreen templateScreen, String productKeySelected, Motive motiveSelected) {
        Fragment fragment = new AttendanceNewRequestDuplicateAccountVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_TEMPLATE_SCREEN", templateScreen);
        bundle.putString("PARAM_PRODUCT_SELECTED", productKeySelected);
        bundle.putSerializable("PARAM_MOTIVE_SELECTED", motiveSelected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Motive.TemplateScreen templateScreen = (Motive.TemplateScreen) getArguments().getSerializable("PARAM_TEMPLATE_SCREEN");
        String productKeySelected = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motiveSelected = (Motive) getArguments().getSerializable("PARAM_MOTIVE_SELECTED");
        // The motive is dereferenced here, so the fragment must be created through newInstance
        // with a non-null motive, or onCreate throws; only its key reaches the presenter.
        this.mPresenter = new AttendanceNewRequestDuplicateAccountVoicePresenter(templateScreen, productKeySelected, motiveSelected.getKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_attendance_new_request_duplicate_account_voice);
        // The presenter is attached after the base class has produced the layout view, so
        // presenter callbacks that touch the spinners or list find them present.
        this.mPresenter.onCreate(this);
        return view;
    }
    @Override
    public void loadDdds(String[] ddds) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.component_spinner_attendance_new_request, ddds);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        // The plain adapter is wrapped so the spinner first shows the DDD hint; any item read back
        // later comes from this wrapper, not from the inner adapter.
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_ddd), getContext());
        this.mSpnDdd.setAdapter(nothingSelectedSpinnerAdapter);
    }

    @Override
    public void loadPlans(Plan[] plans) {
        ArrayAdapter<Plan> adapter = new ArrayAdapter<>(getContext(),
                R.layout.component_spinner_attendance_new_request, plans);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_number), getContext());
        this.mSpnNumber.setAdapter(nothingSelectedSpinnerAdapter);
    }

    @Override
    public void loadPeriods(Period[] periods, String hintPeriod) {
        ArrayAdapter<Period> adapter = new ArrayAdapter<>(getContext(),
                R.layout.component_spinner_attendance_new_request, periods);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter;
        // A null or empty hint from the presenter falls back to the generic period hint string.
        if(TextUtils.isEmpty(hintPeriod)){
            nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_period), getContext());
        }else{
            nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, hintPeriod, getContext());
        }
        this.mSpnPeriod.setAdapter(nothingSelectedSpinnerAdapter);

        // With no periods the whole spinner is removed from the layout instead of showing a hint
        // with no choices.
        if(periods.length == 0){
            mSpnPeriod.setVisibility(View.GONE);
        }else{
            mSpnPeriod.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEmail(String email) {
        this.mEdtEmail.setText(email);
    }

    @Override
    public void updateGroupers(ArrayList<DuplicateAccountItemGrouper> groupers, boolean hasNext) {
        this.mHasNext = hasNext;
        this.mAdapter = new AttendanceNewRequestDuplicateAccountVoiceAdapter(groupers);
        this.mAdapter.setOnClickListener(new AttendanceNewRequestDuplicateAccountVoiceAdapter.OnClickListener() {
            @Override
            public void onClick(DuplicateAccountItemGrouper duplicateAccountItemGrouper, DuplicateAccountItem duplicateAccountItem) {
                // The product key is read straight from the presenter's field at click time,
                // together with the tapped grouper and item.
                ActivityActionsUtils.startDuplicateAccountActivity(getActivity(), mPresenter.mProductKeySelected, duplicateAccountItemGrouper, duplicateAccountItem);
            }
        });
        this.mRecyclerView.setAdapter(mAdapter);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManagerMeasured(getContext()));
        this.mRecyclerView.setHasFixedSize(true);

        // An empty list hides both the list and the footer whatever hasNext says; otherwise the
        // footer appears only when more pages exist.
        if(groupers.size() == 0){
            hideRecyclerView();
            hideFooter();
        }else{
            showRecyclerView();
            if(mHasNext){
                showFooter();
            }else{
                hideFooter();
            }

        }
    }

    @Override
    public void hideRecyclerView() {
        this.mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showRecyclerView() {
        this.mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContainer() {
        this.mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContainer() {
        this.mContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String title, String message) {
        // With both texts null only the inline progress bar is shown; any title or message goes to
        // the base class loading display instead.
        if(title == null && message == null){
            mProgressBar.setVisibility(View.VISIBLE);
        }else{
            super.showLoading(title, message);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mProgressBar.setVisibility(View.GONE);
        // Re-evaluating the footer here resets it to the button state after onSeeMoreClicked
        // swapped in the footer spinner, or hides it when no further page exists.
        if(mHasNext){
            showFooter();
        }else{
            hideFooter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the base class has finished its own destroy work.
        mPresenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mPresenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mPresenter.onStop();
    }

    @OnTouch(R.id.attendance_new_request_duplicate_account_voice_spn_ddd)
    public boolean onDddTouched(MotionEvent event){
        // Only ACTION_UP sends the event, so one tap logs once despite the down and move events
        // before it; returning false leaves the touch to the spinner so it still opens.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf("clicou_drp-conta-ddd"));
        }
        return false;
    }
    public void onDddSelected(int position) {
        // The item is read from the hint-wrapping adapter and may be null; null is still passed to
        // the presenter, but no analytics event is sent for it.
        String ddd = (String) mSpnDdd.getAdapter().getItem(position);
        this.mPresenter.onDddSelected(ddd);

        if(ddd != null){
            String label = "clicou_drp-conta-ddd-" + AnalyticsUtils.format(ddd);
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(label));
        }
    }

    @OnTouch(R.id.attendance_new_request_duplicate_account_voice_spn_number)
    public boolean onPlanTouched(MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf("clicou_drp-conta-numero"));
        }
        return false;
    }
    public void onPlanSelected(int position, long id) {

        // A row id of -1 is treated as no choice: the presenter receives null and nothing is
        // logged.
        if(id != -1L){
            Plan plan = (Plan) mSpnNumber.getAdapter().getItem(position);
            this.mPresenter.onPlanSelected(plan);

            if(plan != null && plan.getName() != null){
                String label = "clicou_drp-conta-numero-" + AnalyticsUtils.format(plan.getName());
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(label));
            }
        }else{
            this.mPresenter.onPlanSelected(null);
        }
    }

    public void onPeriodSelected(int position, long id) {

        // Same rule as for plans: an id of -1 clears the presenter's period, any other id looks
        // the Period up by position and logs its value when present.
        if(id != -1L){
            Period period = (Period) mSpnPeriod.getAdapter().getItem(position);
            this.mPresenter.onPeriodSelected(period);

            if(period != null && period.getValue() != null){
                String label = "clicou_drp-conta-m\u00eas-" + AnalyticsUtils.format(period.getValue());
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(label));
            }
        }else{
            this.mPresenter.onPeriodSelected(null);
        }
    }

    @OnClick(R.id.item_debit_query_footer_btn_see_more)
    public void onSeeMoreClicked() {
        // The footer button is swapped for its progress bar right away, and hideLoading later
        // restores the button or hides the footer based on mHasNext.
        this.mPresenter.getDuplicateAccountGroupers("");
        mBtnSeeMore.setVisibility(View.GONE);
        mProgressFooter.setVisibility(View.VISIBLE);
    }

    private void showFooter() {
        mLayoutFooter.setVisibility(View.VISIBLE);
        mBtnSeeMore.setVisibility(View.VISIBLE);
        mProgressFooter.setVisibility(View.GONE);
    }

    /**
     * Besides hiding the footer layout, this resets the button to visible and the progress bar to
     * gone, so the footer is back in its default state when shown again.
     */
    private void hideFooter(){
        mLayoutFooter.setVisibility(View.GONE);
        mBtnSeeMore.setVisibility(View.VISIBLE);
        mProgressFooter.setVisibility(View.GONE);
    }

}
