/*
 * Shows a lead form with name, email and phone fields plus a list of selectable leading products,
 * and hands what the user enters to a TelesalesPresenter built from the document argument. The
 * presenter is created in onCreate, attached in onCreateView, and follows the fragment through
 * onStart, onStop and onDestroy. It calls back through the TelesalesView methods to fill the
 * fields, load products, hide the keyboard and show the success dialog. A shared ValidateWatcher
 * keeps the continue button enabled only while the form validates, and the IS_LOGGED preference
 * picks which analytics names are sent.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.LeadingProduct;
import br.com.bellalio.minhaoiempresas.mvp.presenter.TelesalesPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.TelesalesView;
import br.com.bellalio.minhaoiempresas.ui.adapter.LeadingProductsAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.ui.widget.LinearLayoutManagerMeasured;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeleSalesFragment extends BaseFragment implements TelesalesView, OnBackPressed{

	@BindView(R.id.telesales_edt_name)
	protected EditText mEdtName;
	@BindView(R.id.telesales_edt_email)
	protected EditText mEdtEmail;
	@BindView(R.id.telesales_edt_phone)
	protected EditText mEdtPhone;
	@BindView(R.id.telesales_btn_continue)
	protected Button mBtnContinue;
	@BindView(R.id.telesales_rcv_leading_products)
	protected RecyclerView mRcvLeadingProducts;
	private TelesalesPresenter mPresenter;
    /**
     * Read once when the instance is constructed, so a later change to the IS_LOGGED preference is
     * not seen by this fragment.
     */
    private boolean isLogged = PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false);

	/**
	 * onCreate reads PARAM_DOCUMENT back with getArguments(), so a fragment created without this
	 * factory has null arguments and fails there.
	 */
	public static Fragment newInstance(String document) {
		TeleSalesFragment fragment = new TeleSalesFragment();
		Bundle args = new Bundle();
		args.putString("PARAM_DOCUMENT", document);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        String document = getArguments().getString("PARAM_DOCUMENT");
		// Must exist before onCreateView, which attaches the view with mPresenter.onCreate.
		mPresenter = new TelesalesPresenter(document);
		if(isLogged){
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - N\u00e3o Cliente Lead");
        }else{
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Lead");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The bound view fields are used right after this, by the presenter callbacks and
		// initializeListener, so this call comes first.
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_telesales);

		// The presenter may call setName, setEmail or setContactPhone here, before any watcher is
		// attached, so that text fires no validation.
		mPresenter.onCreate(this);

		initializeListener();

		return v;
	}


	@Override
	public void onBackPressed() {
		if(isLogged){
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_lead", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        }else{
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente\u2010lead", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        }
	}

	/**
	 * One ValidateWatcher instance is attached to all three fields, so editing any of them
	 * re-checks the whole form through validateFormOk.
	 */
	private void initializeListener(){
		ValidateWatcher formWatcher = new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
			@Override
			public boolean validateOk() {
				return validateFormOk();
			}
		}, mBtnContinue);

		mEdtName.addTextChangedListener(formWatcher);
		mEdtEmail.addTextChangedListener(formWatcher);
		mEdtPhone.addTextChangedListener(formWatcher);
		// Added after the form watcher; its constructor also registers the mobile mask on the same
		// field.
		mEdtPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mEdtPhone));

		// Covers fields filled before the watchers existed; this line only enables the button and
		// never disables it.
		if(validateFormOk()) mBtnContinue.setEnabled(true);
	}

	@Override
	public void loadLeadingProducts(LeadingProduct[] leadingProducts) {
		mRcvLeadingProducts.setHasFixedSize(false);
		mRcvLeadingProducts.setLayoutManager(new LinearLayoutManagerMeasured(getContext()));

		// A null array still gets an empty adapter, so makeSales can cast the adapter and read an
		// empty selection.
		if(leadingProducts != null)
			mRcvLeadingProducts.setAdapter(new LeadingProductsAdapter(Arrays.asList(leadingProducts), getActivity().getApplication()));
		else mRcvLeadingProducts.setAdapter(new LeadingProductsAdapter(new ArrayList<LeadingProduct>(), getActivity().getApplication()));
	}

	@Override
	public void showSuccessDialogMessage(String title, String message) {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - N\u00e3o Cliente Lead Enviado");
		// The OK handler dismisses the dialog, sends an event only when not logged in, runs the
		// presenter's next action and then finishes the whole activity.
		DialogUtils.createDialog(getContext(), title, message, (dialog, which) -> {
           dialog.dismiss();
           if(!isLogged){
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente\u2010lead", AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
           }
           mPresenter.nextActionAfterSuccess();
           getActivity().finish();
        }, "Ok").show();
	}

	@Override
	public void hideKeyboard() {
		GUIUtils.hideKeyboard(getActivity());
	}

	@Override
	public void setName(String name) {
		mEdtName.setText(name);
	}

	@Override
	public void setEmail(String email) {
		mEdtEmail.setText(email);
	}

	@Override
	public void setContactPhone(String contactPhone) {
		mEdtPhone.setText(contactPhone);
	}

	/**
	 * Wired to the button by the binding class through a debouncing listener.
	 */
	@OnClick(R.id.telesales_btn_continue)
	public void makeSales(){
    	if(isLogged){
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_lead", AnalyticsUtils.LabelWithUf("preencheu_txt_nome"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_lead", AnalyticsUtils.LabelWithUf("preencheu_txt_telefone"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_lead", AnalyticsUtils.LabelWithUf("preencheu_txt_email"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_lead", AnalyticsUtils.LabelWithUf("clicou_btn_continuar"));
        }else{
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente\u2010lead", AnalyticsUtils.LabelWithUf("preencheu_txt_nome"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente\u2010lead", AnalyticsUtils.LabelWithUf("preencheu_txt_telefone"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente\u2010lead", AnalyticsUtils.LabelWithUf("preencheu_txt_email"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente\u2010lead", AnalyticsUtils.LabelWithUf("clicou_btn_continuar"));
        }
	    // The phone is passed as displayed, including any mask characters the phone watchers
	    // added.
	    String name = mEdtName.getText().toString();
	    String email = mEdtEmail.getText().toString();
	    String phone = mEdtPhone.getText().toString();

	    // Relies on loadLeadingProducts having set the adapter; before that getAdapter() returns
	    // null.
	    LeadingProductsAdapter adapter = (LeadingProductsAdapter) mRcvLeadingProducts.getAdapter();
	    List<Integer> leadingProductsSelected = adapter.getLeadingProductsIdsSelected();

	    mPresenter.makeSales(name, email, phone, leadingProductsSelected);
	}

	/**
	 * All three checks must pass and they short-circuit, so the email and phone validators are not
	 * called while the name is empty.
	 */
	public boolean validateFormOk(){
		return StringUtils.isNotEmpty(mEdtName.getText().toString()) &&
				ValidatorUtils.isValidEmail(mEdtEmail.getText().toString()) &&
				ValidatorUtils.isValidPhone(mEdtPhone.getText().toString());
	}

	/**
	 * The presenter's onStart, onStop and onDestroy run after the matching framework callback.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mPresenter.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		mPresenter.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPresenter.onDestroy();
	}
}
