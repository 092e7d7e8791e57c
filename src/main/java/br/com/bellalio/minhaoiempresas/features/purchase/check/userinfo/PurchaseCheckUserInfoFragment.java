/*
 * Collects name, phone, email and CPF for a purchase and stores them in the cart keyed by the
 * document. The presenter is built in onCreate from the document argument. In onCreateView it is
 * attached to this view and may prefill the fields from stored cart data. Text watchers re-check
 * the whole form on every edit and hand the result to the continue button's watcher. Pressing
 * continue sends the four values to the presenter, which writes the cart and calls
 * onInformationAddedToCart to return RESULT_OK and close the activity. Lifecycle callbacks are
 * forwarded to the presenter.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseUserData;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseCheckUserInfoFragment extends BaseFragment implements PurchaseCheckUserInfoView {

    @BindView(R.id.telesales_edt_name)
    protected EditText mName;

    @BindView(R.id.telesales_edt_phone)
    protected EditText mPhone;

    @BindView(R.id.telesales_edt_email)
    protected EditText mEmail;

    @BindView(R.id.telesales_edt_cpf)
    protected EditText mCpf;

    @BindView(R.id.telesales_btn_continue)
    protected Button mBtnContinue;

    private String mDocument;
    /**
     * Created in onCreate, which runs before onCreateView, onStart, onResume and onDestroy, all of
     * which call into it.
     */
    private PurchaseCheckUserInfoPresenter mPresenter;

    public static Fragment newInstance(String document) {
        Fragment fragment = new PurchaseCheckUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
        // loadExtras must run first so the presenter gets the document and not null.
        mPresenter = new PurchaseCheckUserInfoPresenter(mDocument);
    }

    private void loadExtras() {
        Bundle bundle = getArguments();

        if (null != bundle && bundle.containsKey("PARAM_DOCUMENT")) {
            mDocument = bundle.getString("PARAM_DOCUMENT");

        } else {
            mDocument = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_additional_info_user);
        // The presenter may call loadUserData here, which writes to the bound fields, so this must
        // follow super.onCreateView. It also runs before setListeners, so prefilled text does not
        // reach the watchers; that is why loadUserData enables the button itself.
        mPresenter.onCreate(this);
        setListeners();
        return mRootView;
    }

    private void setListeners() {

        // One watcher is shared by all four fields. Its check reads every field each time, so
        // editing any one of them re-validates the whole form, and the continue button is passed
        // along with it.
        final ValidateWatcher watcher = new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
            @Override
            public boolean validateOk() {
                return mPresenter.isFormValid(mName.getText().toString(), mPhone.getText().toString(), mEmail.getText().toString(), mCpf.getText().toString());
            }
        }, mBtnContinue);

        mName.addTextChangedListener(watcher);
        mPhone.addTextChangedListener(watcher);
        mEmail.addTextChangedListener(watcher);
        // The CPF mask has 11 digit slots. It is added before the validation watcher, and TextView
        // notifies watchers in the order they were added.
        mCpf.addTextChangedListener(new MaskEditTextChangedListener("###.###.###-##", mCpf));
        mCpf.addTextChangedListener(watcher);
        // The phone mask is added after the validation watcher, so on each phone edit validation
        // is notified before the mask.
        mPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mPhone));
    }

    @OnClick(R.id.telesales_btn_continue)
    @Override
    public void onFinishButtonClicked() {
        mPresenter.onFinishButtonClicked(mName.getText().toString(), mPhone.getText().toString(), mEmail.getText().toString(), mCpf.getText().toString());
        // Called after the presenter, which may already have finished the activity through
        // onInformationAddedToCart.
        GUIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onInformationAddedToCart() {

        // The intent carries no extras; the data lives in the cart, and the result code only marks
        // completion.
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void loadUserData(PurchaseUserData userData) {

        mName.setText(userData.getName());
        mPhone.setText(userData.getPhone());
        mEmail.setText(userData.getEmail());
        mCpf.setText(userData.getCpf());

        // Enabled without running validation, because the watchers are not attached yet when
        // prefill happens.
        mBtnContinue.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the fragment's own onDestroy.
        mPresenter.onDestroy();
    }
}
