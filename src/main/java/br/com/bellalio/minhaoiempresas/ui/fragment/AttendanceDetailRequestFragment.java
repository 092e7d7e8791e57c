/*
 * Shows the details of one attendance request and lets the user answer whether it was solved. The
 * fragment fills and toggles widgets, and AttendanceDetailRequestPresenter decides which of these
 * calls to make. newInstance stores the request id in the arguments, onCreate builds the presenter
 * from it, and onCreateView hands this view to the presenter, which then calls back the setters,
 * show and hide methods, loadStatus and goToEvaluate. Lifecycle callbacks from onStart to
 * onDestroy are forwarded to the presenter. Analytics tell apart an "A" screen, where the request
 * can be evaluated, from a "B" screen.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.entities.RequestFlow;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceDetailRequestPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceDetailRequestView;
import br.com.bellalio.minhaoiempresas.ui.adapter.RequestDetailStatusAdapter;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

public class AttendanceDetailRequestFragment extends BaseFragment implements AttendanceDetailRequestView, OnBackPressed {

    /**
     * Toggled as a whole by showMainContent and hideMainContent, so the entire form appears or
     * disappears at once.
     */
    @BindView(R.id.attendance_detail_request_container_main)
    protected NestedScrollView mMainContainer;

    @BindView(R.id.attendance_detail_request_container_footer)
    protected RelativeLayout mContainerButtonsFooter;

    @BindView(R.id.attendance_detail_request_pgb_loading)
    protected ProgressBar mProgressBar;

    @BindView(R.id.attendance_detail_request_txt_protocol)
    protected TextView mTxtRequestProtocol;

    @BindView(R.id.attendance_detail_request_edt_request_product)
    protected EditText mEdtRequestProduct;

    @BindView(R.id.attendance_detail_request_edt_request_name)
    protected EditText mEdtRequestName;

    @BindView(R.id.attendance_detail_request_edt_request_number)
    protected EditText mEdtRequestNumber;

    @BindView(R.id.attendance_detail_request_edt_new_due_date)
    protected EditText mEdtNewDueDate;

    /**
     * The due date, period and address wrappers are made visible only by their setters, and
     * nothing here hides them again. Fields the presenter never sets keep the visibility the
     * layout gives them.
     */
    @BindView(R.id.attendance_detail_request_edt_new_due_date_textinput)
    protected TextInputLayout mEdtNewDueDateTextInput;

    @BindView(R.id.attendance_detail_request_edt_request_period)
    protected EditText mEdtRequestPeriod;

    @BindView(R.id.attendance_detail_request_edt_request_period_textinput)
    protected TextInputLayout mEdtRequestPeriodTextInput;

    @BindView(R.id.attendance_detail_edt_request_description)
    protected EditText mEdtRequestDescription;

    @BindView(R.id.attendance_detail_edt_request_address_cep)
    protected EditText mEdtAddressCep;

    @BindView(R.id.attendance_detail_edt_request_address_cep_textinput)
    protected TextInputLayout mEdtAddressCepTextInput;

    @BindView(R.id.attendance_detail_edt_request_address_street)
    protected EditText mEdtAddressStreet;

    @BindView(R.id.attendance_detail_edt_request_address_street_textinput)
    protected TextInputLayout mEdtAddressStreetTextInput;

    @BindView(R.id.attendance_detail_edt_request_address_number)
    protected EditText mEdtAddressNumber;

    @BindView(R.id.attendance_detail_edt_request_address_complement)
    protected EditText mEdtAddressComplement;

    @BindView(R.id.attendance_detail_edt_request_address_number_complement_container)
    protected LinearLayout mNumberComplementContainer;

    @BindView(R.id.attendance_detail_edt_request_address_neighborhood)
    protected EditText mEdtAddressNeighborhood;

    @BindView(R.id.attendance_detail_edt_request_address_neighborhood_textinput)
    protected TextInputLayout mEdtAddressNeighborhoodTextInput;

    @BindView(R.id.attendance_detail_edt_request_address_city)
    protected EditText mEdtAddressCity;

    @BindView(R.id.attendance_detail_edt_request_address_state)
    protected EditText mEdtAddressState;

    @BindView(R.id.attendance_detail_edt_request_address_city_state_container)
    protected LinearLayout mCityStateContainer;

    @BindView(R.id.attendance_detail_request_edt_request_contact_name)
    protected EditText mEdtRequestContactName;

    @BindView(R.id.attendance_detail_request_edt_request_contact_phone)
    protected EditText mEdtRequestContactPhone;

    @BindView(R.id.attendance_detail_request_rcv_request_status)
    protected RecyclerView mRcvStatus;

    /**
     * Both indicators are only ever switched to visible, by showCheckAlreadyEvaluated and
     * showAlertDueDateAlreadyExpired.
     */
    @BindView(R.id.attendance_detail_request_view_check_already_evaluated)
    protected LinearLayout mViewCheckAlreadyEvaluated;

    @BindView(R.id.attendance_detail_request_view_due_date_already_expired)
    protected LinearLayout mViewAlertDueDateAlreadyExpired;

    /**
     * Created in onCreate and read in onBackPressed for its mRequestDetail, so it must exist
     * before any view callback runs.
     */
    private AttendanceDetailRequestPresenter mPresenter;

    /**
     * The id travels in the arguments bundle so it survives fragment recreation. requestId is
     * unboxed for putLong, so a null value throws NullPointerException.
     */
    public static Fragment newInstance(Long requestId) {
        Fragment fragment = new AttendanceDetailRequestFragment();
        Bundle args = new Bundle();
        args.putLong("PARAM_ID_REQUEST_SELECTED", requestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in newInstance. getArguments is non-null only when
        // the fragment was built through newInstance, and a missing key reads as 0.
        long idRequestSelected = getArguments().getLong("PARAM_ID_REQUEST_SELECTED");
        mPresenter = new AttendanceDetailRequestPresenter(idRequestSelected);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is attached only after the base class has inflated the layout, because its
        // callbacks write straight into the bound widgets.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_detail_request);
        mPresenter.onCreate(this);
        return view;
    }

    @Override
    public void onBackPressed() {
        // A back press only sends an analytics event, and sends none while the presenter holds no
        // detail. The event name ends in a or b by the same evaluable test that picks the screen
        // name in onRequestDetailReceived.
        if (mPresenter.mRequestDetail != null) {
            if (mPresenter.mRequestDetail.isCanBeEvaluated()){
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_detalhe\u2010da\u2010solicitacao\u2010a", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
            } else {
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_detalhe\u2010da\u2010solicitacao\u2010b", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
            }
        }
    }

    /**
     * Called by the presenter with the loaded request; here it only records which screen variant
     * is being shown.
     */
    @Override
    public void onRequestDetailReceived(RequestDetail request) {
        //Condição para diferenciar a Screen "A" da "B" para métricas.
        // A = Avaliação
        if (request.isCanBeEvaluated()){
            AnalyticsUtils.sendTracker(getActivity().getApplication(),"Screen Atendimento - Detalhe da Solicita\u00e7\u00e3o A");
        }else{
            AnalyticsUtils.sendTracker(getActivity().getApplication(),"Screen Atendimento - Detalhe da Solicita\u00e7\u00e3o B");
        }
    }

    @Override
    public void showLoading(String title, String message) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setRequestProtocol(String requestProtocol) {
        // The protocol is inserted into the format placeholder of the string resource rather than
        // shown bare.
        String formattedTextProtocol = getString(R.string.attendance_detail_request_text_protocol, requestProtocol);
        mTxtRequestProtocol.setText(formattedTextProtocol);
    }

    @Override
    public void setRequestProduct(String requestProduct) {
        mEdtRequestProduct.setText(requestProduct);
    }

    @Override
    public void setRequestName(String requestName) {
        mEdtRequestName.setText(requestName);
    }

    @Override
    public void setRequestNumber(String requestNumber) {
        mEdtRequestNumber.setText(requestNumber);
    }

    @Override
    public void setNewDueDate(String newDueDate) {
        mEdtNewDueDateTextInput.setVisibility(View.VISIBLE);
        mEdtNewDueDate.setText(newDueDate);
    }

    @Override
    public void setRequestPeriod(String period) {
        mEdtRequestPeriodTextInput.setVisibility(View.VISIBLE);
        mEdtRequestPeriod.setText(period);
    }

    @Override
    public void setRequestDescription(String requestDescription) {
        mEdtRequestDescription.setText(requestDescription);
    }

    @Override
    public void setRequestContactName(String responsibleName) {
        mEdtRequestContactName.setText(responsibleName);
    }

    @Override
    public void setRequestContactPhone(String responsiblePhone) {
        mEdtRequestContactPhone.setText(responsiblePhone);
    }

    @Override
    public void loadStatus(RequestFlow[] flows) {
        // The layout manager refuses vertical scrolling, so the list does not scroll on its own
        // and the page's NestedScrollView moves it along with the rest of the form. Fixed size
        // tells the RecyclerView that its own size does not change with adapter content.
        mRcvStatus.setHasFixedSize(true);
        mRcvStatus.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new adapter is set on each call, replacing any earlier list. A null array shows no
        // rows, because the adapter counts it as empty.
        RequestDetailStatusAdapter adapter = new RequestDetailStatusAdapter(flows);
        mRcvStatus.setAdapter(adapter);
    }

    @Override
    public void showButtonsToEvaluate() {
        mContainerButtonsFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCheckAlreadyEvaluated() {
        mViewCheckAlreadyEvaluated.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlertDueDateAlreadyExpired() {
        mViewAlertDueDateAlreadyExpired.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMainContent() {
        mMainContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainContent() {
        mMainContainer.setVisibility(View.GONE);
    }

    @Override
    public void setAddress(Address address) {
        // address must be non-null. Each group's container is shown before its text is filled;
        // number and complement share one container, and so do city and state.
        mEdtAddressCepTextInput.setVisibility(View.VISIBLE);
        mEdtAddressCep.setText(address.getCep());

        mEdtAddressStreetTextInput.setVisibility(View.VISIBLE);
        mEdtAddressStreet.setText(address.getStreet());

        mNumberComplementContainer.setVisibility(View.VISIBLE);
        mEdtAddressNumber.setText(address.getNumber());
        mEdtAddressComplement.setText(address.getComplement());

        mEdtAddressNeighborhoodTextInput.setVisibility(View.VISIBLE);
        mEdtAddressNeighborhood.setText(address.getNeighborhood());

        mCityStateContainer.setVisibility(View.VISIBLE);
        mEdtAddressCity.setText(address.getCity());
        mEdtAddressState.setText(address.getUf());
    }

    @Override
    public void goToEvaluate(RequestDetail requestDetail, Long requestId, boolean problemWasSolved) {
        // The evaluation screen receives the detail, the id and the solved answer, and it replaces
        // this fragment through the listener inherited from the base class.
        Fragment fragment = AttendanceEvaluateRequestFragment.newInstance(requestDetail, requestId, problemWasSolved);
        mOnMainFragmentNeedChangeListener.replaceMainFragment(fragment);
    }

    /**
     * Both buttons log under the "a" event name, the one onBackPressed uses for an evaluable
     * request, and then leave the outcome to the presenter.
     */
    @OnClick(R.id.attendance_detail_request_btn_no)
    public void onRequestNotSolved() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_detalhe\u2010da\u2010solicitacao\u2010a", AnalyticsUtils.LabelWithUf("clicou_btn_nao"));
        mPresenter.onRequestNotSolved();
    }

    @OnClick(R.id.attendance_detail_request_btn_yes)
    public void onRequestSolved() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_detalhe\u2010da\u2010solicitacao\u2010a", AnalyticsUtils.LabelWithUf("clicou_btn_sim"));
        mPresenter.onRequestSolved();
    }

    @Override
    public void onStart() {
        // Each lifecycle callback runs the superclass method first, then the presenter method of
        // the same name.
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released at the fragment's destruction, matching its creation in
        // onCreate rather than in onCreateView.
        mPresenter.onDestroy();
    }
}
