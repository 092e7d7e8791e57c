/*
 * Shows the list of attendance requests with a status spinner and an add button, passing user
 * actions to an AttendanceListPresenter and receiving data back through the AttendanceListView
 * callbacks. The presenter is built in onCreate and attached in onCreateView, and it receives
 * onStart, onResume, onStop and onDestroy in step with the fragment. Taps and selections are also
 * sent to AnalyticsUtils under the "atendimento" category. When the fragment arrives with both a
 * product key and a motive key, it goes straight to a new-request screen that carries those keys.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationValue;
import br.com.bellalio.minhaoiempresas.model.entities.Request;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceListPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceListView;
import br.com.bellalio.minhaoiempresas.ui.adapter.RequestAdapter;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

public class AttendanceListRequestFragment extends BaseFragment implements AttendanceListView, OnBackPressed{

    private AttendanceListPresenter mPresenter;

    private RequestAdapter mAdapter;

    @BindView(R.id.base_list_spn_status_options)
    protected Spinner mSpnStatusOptions;

    @BindView(R.id.base_list_rcv_info)
    protected RecyclerViewPowerful mRcvRequests;

    /**
     * Optional keys read from the arguments. Only when both are non-null does onCreateView jump to
     * a new request.
     */
    private String mProductKey;
    private String mMotiveKey;

    public static Fragment newInstance() {
        return new AttendanceListRequestFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento");
        // Created before loadArguments and before any view exists. onCreateView later attaches
        // this fragment to it as the view.
        this.mPresenter = new AttendanceListPresenter();

        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_base_list);
        // Attached only after super.onCreateView has returned the inflated layout, so presenter
        // callbacks can reach the views.
        this.mPresenter.onCreate(this);

        // Both keys must be present. With only one, the list is shown as usual. The keys are
        // copied into a fresh Bundle under the same names for AttendanceNewRequestFragment.
        if (mProductKey != null && mMotiveKey != null){
            Bundle bundle = new Bundle();
            bundle.putString("PARAM_ATTENDANCE_PRODUCT_KEY", mProductKey);
            bundle.putString("PARAM_ATTENDANCE_MOTIVE_KEY", mMotiveKey);
            this.goToNewRequestWithBundle(bundle);
        }

        return view;
    }

    /**
     * Leaves both keys null when there are no arguments, which turns off the redirect in
     * onCreateView.
     */
    private void loadArguments() {
        if (getArguments() != null){
            mProductKey = this.getArguments().getString("PARAM_ATTENDANCE_PRODUCT_KEY");
            mMotiveKey = this.getArguments().getString("PARAM_ATTENDANCE_MOTIVE_KEY");
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        this.mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.mPresenter.onResume();
    }

    @Override
    public void onBackPressed() {
        // Only sends an analytics event. Navigation is left to the caller.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
    }

    @Override
    public void loadStatus(ConfigurationValue[] items) {
        // ArrayAdapter shows each ConfigurationValue through its toString in the spinner row
        // layout.
        ArrayAdapter<ConfigurationValue> adapter = new ArrayAdapter<>(this.getContext(), R.layout.component_spinner_attendance_request, items);
        this.mSpnStatusOptions.setAdapter(adapter);
    }

    @Override
    public void loadRequests(Request[] requests) {
        // Sets the layout manager and the empty-state image and texts, then installs a new adapter
        // on every call, so each call rebuilds the list from the given array.
        this.mRcvRequests.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mRcvRequests.setEmptyImageResource(R.drawable.ic_atendimento_grande);
        this.mRcvRequests.setEmptyMainText(this.getString(R.string.attendance_list_request_empty_main_text));
        this.mRcvRequests.setEmptySecondaryText(this.getString(R.string.attendance_list_request_empty_secondary_text));

        this.mAdapter = new RequestAdapter(requests);
        this.mAdapter.setOnClickListener(new RequestAdapter.OnClickListener() {
            @Override
            public void onClick(Request request) {
                // Item taps are handed to the presenter along with the tapped Request.
                AttendanceListRequestFragment.this.mPresenter.onItemSelected(request);
            }
        });

        this.mRcvRequests.setAdapter(this.mAdapter);
        this.mRcvRequests.getRecyclerView().setHasFixedSize(true);
    }

    @OnTouch(R.id.base_list_spn_status_options)
    public boolean onStatusTouched(MotionEvent event ) {
        // Only the finger-up of a touch is logged, so one press and release logs one event.
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown.
        if ( event.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento", AnalyticsUtils.LabelWithUf("clicou_btn_solicitacao"));
        }

        return false;
    }

    /**
     * Run by the binding's item-selected listener. It replaces that listener with this one, so
     * later selections log the status value and pass its key to the presenter.
     */
    public void onStatusSelected() {
        this.mSpnStatusOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the item by position in the spinner's own adapter, which holds the
                // ConfigurationValue array set in loadStatus.
                ConfigurationValue item = (ConfigurationValue) AttendanceListRequestFragment.this.mSpnStatusOptions.getAdapter().getItem(position);
                AnalyticsUtils.sendEvent(AttendanceListRequestFragment.this.getActivity().getApplication(), "atendimento", AnalyticsUtils.LabelWithUf("clicou_btn_solicitacao-" + AnalyticsUtils.format(item.getValue())));
                AttendanceListRequestFragment.this.mPresenter.onStatusChange(item.getKey());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showLoading(String title, String message) {
        // Title and message are ignored. Only the list's own loading indicator is shown.
        this.mRcvRequests.showLoading();
    }

    @Override
    public void hideLoading() {
        this.mRcvRequests.hideLoading();
    }

    @Override
    public void goToDetail(Long requestId) {
        // Navigation goes through the base fragment's main-fragment listener, which receives a
        // detail fragment built for the request id.
        this.mOnMainFragmentNeedChangeListener.replaceMainFragment(AttendanceDetailRequestFragment.newInstance(requestId));
    }

    @Override
    public void goToNewRequest() {
        this.mOnMainFragmentNeedChangeListener.replaceMainFragment(AttendanceNewRequestFragment.newInstance());
    }

    /**
     * Unlike goToNewRequest, this replaces fragment_container directly through the fragment
     * manager, with the arguments attached. commitAllowingStateLoss lets the transaction go
     * through even if the host's state was already saved, where commit would throw.
     */
    private void goToNewRequestWithBundle(Bundle bundle) {
        Fragment f = AttendanceNewRequestFragment.newInstance();
        f.setArguments(bundle);

        this.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, f)
                    .commitAllowingStateLoss();
    }

    @OnClick(R.id.base_list_new)
    public void newRequest() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento", AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-solicitacao"));
        // The click is logged first, then the presenter is asked to start a new request.
        this.mPresenter.newRequest();
    }

    @Override
    public void onStop(){
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        this.mPresenter.onDestroy();
    }

}
