/*
 * Runs the "new request" support screen: three header tabs, a product spinner, a request-type
 * spinner and a container into which a form fragment is swapped. Taps and selections are reported
 * to analytics and passed to `AttendanceNewRequestPresenter`. The presenter answers through the
 * view methods here: it fills the spinners, highlights a tab, picks spinner positions and chooses
 * which form to show. The presenter is created in `onCreate` after the argument keys are read,
 * receives this view in `onCreateView`, and then follows the start, resume, stop and destroy
 * callbacks. The last form shown is remembered so that a storage-permission grant can start its
 * PDF download.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PermissionUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

public class AttendanceNewRequestFragment extends BaseFragment implements AttendanceNewRequestView, OnBackPressed, ActivityCompat.OnRequestPermissionsResultCallback {

    /*
     * Member
     * */
    private Fragment fragment;
    private AttendanceNewRequestPresenter mPresenter;
    /**
     * Both keys stay null when the fragment has no arguments, as with `newInstance`.
     */
    private String mMotiveKey;
    private String mProductKey;
    /**
     * Makes sure the preselected motive key is sent with the first product selection only; later
     * selections use the plain presenter overload.
     */
    private boolean firstLoad = true;

    /*
     * Butter
     * */
    @BindView(R.id.attendance_new_request_header_invoice)
    protected TextView mTxtHeaderInvoice;
    @BindView(R.id.attendance_new_request_header_services)
    protected TextView mTxtHeaderServices;
    @BindView(R.id.attendance_new_request_header_repair)
    protected TextView mTxtHeaderRepair;
    @BindView(R.id.attendance_new_request_spn_products)
    protected Spinner mSpnProducts;
    @BindView(R.id.attendance_new_request_spn_types_requests)
    protected Spinner mSpnTypesRequest;
    @BindView(R.id.attendance_new_request_container_content)
    protected FrameLayout mContainerContent;
    @BindView(R.id.attendance_new_request_container_header)
    protected View mContainerHeader;

    /*
    * Static
    * */
    public static Fragment newInstance() {
        // No arguments bundle is attached, so `loadArguments` leaves both keys null and no motive
        // is preselected.
        return new AttendanceNewRequestFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen tracker is sent once on creation with the invoice label, the same label
        // `onInvoiceSelected` sends.
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Nova Solicitação - Conta");
        this.mPresenter = new AttendanceNewRequestPresenter();
        // The keys must be read here, before `onCreateView` hands them to the presenter.
        loadArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_new_request);
        // The presenter gets this view only after the layout is inflated, so its callbacks can
        // reach the views; it also gets the two keys read in `onCreate`.
        this.mPresenter.onCreate(this, mProductKey, mMotiveKey);
        return view;
    }

    /**
     * Methods
     */
    private void loadArguments() {

        if (getArguments() != null) {
            mProductKey = getArguments().getString("PARAM_ATTENDANCE_PRODUCT_KEY");
            mMotiveKey = getArguments().getString("PARAM_ATTENDANCE_MOTIVE_KEY");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is only logged; nothing is consumed and nothing is popped here.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
    }

    @Override
    public void highlightRepair() {
        // Each highlight method colours exactly one header and resets the other two, so only one
        // tab looks active at a time.
        mTxtHeaderRepair.setTextColor(ContextCompat.getColor(getContext(), R.color.text_highlight_color));
        mTxtHeaderInvoice.setTextColor(ContextCompat.getColor(getContext(), R.color.attendance_text_component_header));
        mTxtHeaderServices.setTextColor(ContextCompat.getColor(getContext(), R.color.attendance_text_component_header));
    }

    @Override
    public void highlightServices() {
        mTxtHeaderServices.setTextColor(ContextCompat.getColor(getContext(), R.color.text_highlight_color));
        mTxtHeaderInvoice.setTextColor(ContextCompat.getColor(getContext(), R.color.attendance_text_component_header));
        mTxtHeaderRepair.setTextColor(ContextCompat.getColor(getContext(), R.color.attendance_text_component_header));
    }

    @Override
    public void highlightInvoice() {
        mTxtHeaderInvoice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_highlight_color));
        mTxtHeaderServices.setTextColor(ContextCompat.getColor(getContext(), R.color.attendance_text_component_header));
        mTxtHeaderRepair.setTextColor(ContextCompat.getColor(getContext(), R.color.attendance_text_component_header));
    }

    @Override
    public void setProductSpinner(int position) {
        // Offset by one because the spinner adapter carries a hint entry ahead of the products.
        // For example, position 0 selects the spinner's position 1.
        this.mSpnProducts.setSelection(position + 1);
    }

    @Override
    public void setTypeSpinner(int position) {
        // Uses the same +1 hint offset as `setProductSpinner`; position 0 selects the first
        // motive.
        this.mSpnTypesRequest.setSelection(position + 1);
    }

    @Override
    public void showDefaultForm(Channel.Type type, Motive.TemplateScreen templateScreen, String key, Motive motive) {
        loadMainContent(AttendanceNewRequestDefaultFragment.newInstance(type, templateScreen, key, motive));
    }

    @Override
    public void showDuplicateAccountMobile(Motive.TemplateScreen templateScreen, String key, Motive motive) {
    // Mobile opens its own duplicate-account fragment; voice fixa and velox share the voice one.
    loadMainContent(AttendanceNewRequestDuplicateAccountMobileFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void showDuplicateAccountVoice(Motive.TemplateScreen templateScreen, String key, Motive motive) {
    loadMainContent(AttendanceNewRequestDuplicateAccountVoiceFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void showDuplicateAccountVelox(Motive.TemplateScreen templateScreen, String key, Motive motive) {
        // Broadband uses the same duplicate-account fragment as fixed voice.
        loadMainContent(AttendanceNewRequestDuplicateAccountVoiceFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void showClickToCall(String key, Motive motive) {
        loadMainContent(AttendanceNewRequestClickToCallFragment.newInstance(key, motive));
    }

    @Override
    public void showChangeAddressForm(Motive.TemplateScreen templateScreen, String key, Motive motive) {
        loadMainContent(AttendanceNewRequestChangeAddressFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void showSendEmailForm(Motive.TemplateScreen templateScreen, String key, Motive motive) {
        loadMainContent(AttendanceNewRequestSendEmailFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void showChangeDueDate(Motive.TemplateScreen templateScreen, String key, Motive motive) {
        loadMainContent(AttendanceNewRequestChangeDueDateFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void showWebView(Motive.TemplateScreen templateScreen, String key, Motive motive) {
        loadMainContent(AttendanceNewRequestWebViewFragment.newInstance(templateScreen, key, motive));
    }

    @Override
    public void clearMainContent() {
        // This works on the activity's fragment manager, because `loadMainContent` also adds the
        // forms there. If the container is empty, nothing is committed.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.attendance_new_request_container_content);
        if (currentFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out);
            // `commitAllowingStateLoss` lets the removal happen even after the activity has saved
            // its state; the removal may then be lost on restore.
            fragmentTransaction.remove(currentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showChecklist(Channel.Type channelType, String productKey, Motive motive) {
        loadMainContent(AttendanceNewRequestChecklistRepairFragment.newInstance(channelType, productKey, motive));
    }

    @Override
    public void showRepairTecnicoVirtual(Channel.Type channelType, String productKey, Motive motive) {
        loadMainContent(AttendanceNewRequestRepairTecnicoVirtualFragment.newInstance(channelType, productKey, motive));
    }

    /**
     * Actions
     */
    @OnClick(R.id.attendance_new_request_header_invoice)
    public void onInvoiceSelected() {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Nova Solicitação - Conta");
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_conta"));
        // Both analytics calls are made before the presenter is told which tab was chosen.
        this.mPresenter.onMenuSelected(Channel.Type.INVOICE);
    }

    @OnClick(R.id.attendance_new_request_header_services)
    public void onServicesSelected() {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Nova Solicitação - Serviços");
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_serviços"));
        this.mPresenter.onMenuSelected(Channel.Type.SERVICES);
    }

    @OnClick(R.id.attendance_new_request_header_repair)
    public void onRepairSelected() {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Nova Solicitação - Reparo");
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_reparo"));
        this.mPresenter.onMenuSelected(Channel.Type.REPAIR);
    }

    @Override
    public void loadProducts(Product[] products) {
        ArrayAdapter<Product> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, products);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        // The plain array adapter is wrapped with a hint text, and that hint is the reason for the
        // +1 offset in `setProductSpinner`.
        final NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_product), getContext());
        this.mSpnProducts.setAdapter(nothingSelectedSpinnerAdapter);
    }

    @Override
    public void loadTypesRequest(Motive[] motives) {
        ArrayAdapter<Motive> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, motives);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        final NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_type_request), getContext());
        this.mSpnTypesRequest.setAdapter(nothingSelectedSpinnerAdapter);

        // When exactly one motive exists, it is selected at once at position 1, the first entry
        // after the hint. A null or larger array leaves the hint showing.
        if (motives != null && motives.length == 1) {
            mSpnTypesRequest.setSelection(1);
        }
    }

    @Override
    public void hideHeaderTabs() {
        mContainerHeader.setVisibility(View.GONE);
    }

    @OnTouch(R.id.attendance_new_request_spn_products)
    public boolean onProductPressed(MotionEvent event) {
        // Only the finger lift is logged, so one tap sends one event; returning false lets the
        // spinner still open its drop-down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // No event is sent until the presenter has a request type, because the label needs its
            // analytics value.
            if (mPresenter.mNewRequestType != null) {
                final String value = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getAnalyticsValue()) + "-produto";
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(value));
            }
        }
        return false;
    }

    public void onProductSelected(int position) {
        // The item comes from the hint-wrapped adapter. When it is null, neither the presenter
        // call nor the analytics event happens.
        final Product product = (Product) mSpnProducts.getAdapter().getItem(position);
        if (product != null) {

            // The motive key is passed only on the first selection and only when both argument
            // keys are non-empty. For example, with product and motive keys from the arguments,
            // the first pick sends the motive key and later picks do not.
            if (firstLoad && !TextUtils.isEmpty(mProductKey) && !TextUtils.isEmpty(mMotiveKey)) {
                firstLoad = false;
                mPresenter.onProductSelected(product, mMotiveKey);
            } else {
                mPresenter.onProductSelected(product);
            }

            if (mPresenter.mNewRequestType != null) {
                final String value = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getAnalyticsValue()) + "-produto-" + AnalyticsUtils.format(product.getName());
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(value));
            }
        }
    }

    @OnTouch(R.id.attendance_new_request_spn_types_requests)
    public boolean onTypeRequestPressed(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mPresenter.mNewRequestType != null) {
                final String value = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getAnalyticsValue()) + "-tipo-de-solicitacao";
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(value));
            }
        }
        return false;
    }

    public void onTypeRequestSelected(int position) {
        // This mirrors `onProductSelected`: a null item is skipped, and the event is sent only
        // after the presenter has a request type.
        final Motive motive = (Motive) mSpnTypesRequest.getAdapter().getItem(position);
        if (motive != null) {
            mPresenter.onMotiveSelected(motive);
            if (mPresenter.mNewRequestType != null) {
                final String value = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getAnalyticsValue()) + "-tipo-de-solicitacao-" + AnalyticsUtils.format(motive.getName());
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(value));
            }


        }

    }

    /**
     * Load Fragments
     */
    private void loadMainContent(final Fragment fragment) {
        // The new fragment replaces whatever the container holds. It is saved first so that a
        // later permission grant can reach it.
        this.fragment = fragment;
        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.attendance_new_request_container_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showOnlineAccountDialog(final Motive.TemplateScreen templateScreen, final String productKey, final Motive motive) {
        // The dialog cannot be cancelled, so it closes only through a button. Both buttons end in
        // `onDismiss`, and "Sim" also opens the online-account screen before that.
        new AlertDialog.Builder(getContext())
                .setTitle("Quer ser digital?")
                .setMessage("Receba o aviso de conta disponível por e-mail.")
                .setNegativeButton("Não", null)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityActionsUtils.startOnlineAccountActivity(getContext(), OnlineAccountOriginEnum.DUPLICATE_ACCOUNT);
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // `productKey` must be non-null here. "MOVEL" opens the mobile form,
                        // "VOZFIXA" the voice form and "BANDALARGA" the broadband form; any other
                        // key shows nothing.
                        if (productKey.equals("MOVEL")){
                            showDuplicateAccountMobile(Motive.TemplateScreen.DUPLICATE_ACCOUNT, productKey, motive);
                        }else if (productKey.equals("VOZFIXA")){
                            showDuplicateAccountVoice(Motive.TemplateScreen.DUPLICATE_ACCOUNT, productKey, motive);
                        }else if(productKey.equals("BANDALARGA")){
                            showDuplicateAccountVelox(Motive.TemplateScreen.DUPLICATE_ACCOUNT, productKey, motive);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Controller Live
     */
    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle call reaches the presenter after the superclass has run its own handling.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mPresenter.onDestroy();
    }

    /*
    * Permisssion
    * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code REQUEST_EXTERNAL_STORAGE is handled, and only the first grant result is
        // checked. Any exception from the cast or the download is printed and then dropped.
        if (requestCode == PermissionUtils.REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                ((AttendanceNewRequestDuplicateAccountMobileFragment) fragment).downloadPdf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass still receives every result, including those handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
