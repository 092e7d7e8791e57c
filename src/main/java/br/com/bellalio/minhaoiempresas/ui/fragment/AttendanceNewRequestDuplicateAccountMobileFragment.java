/*
 * Drives the screen for requesting a duplicate account of a mobile line, as a passive view for its
 * presenter. onCreate builds the presenter from the fragment arguments, and onCreateView hands the
 * fragment to it. The presenter then calls back into the load, set, show and hide methods to fill
 * the DDD, number and period spinners, prefill contact fields and switch between the PDF options
 * and the request form. User touches, selections and button clicks go to the presenter, most of
 * them with an analytics event. Opening a PDF goes through a system app picker whose result
 * returns in onActivityResult under request code 7789.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestDuplicateAccountMobilePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestDuplicateAccountMobileView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.utils.DialogNewRequestUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

/**
 * Implements the view interface the presenter drives, and relies on BaseFragment for inflation,
 * showMessage, showRatingMessage, mContainer and mDialogOkListener.
 */
public class AttendanceNewRequestDuplicateAccountMobileFragment extends BaseFragment implements AttendanceNewRequestDuplicateAccountMobileView {

    @BindView(R.id.attendance_new_request_duplicate_account_message) protected TextView mMessage;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_spn_ddd) protected Spinner mSpnDdd;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_spn_number) protected Spinner mSpnNumber;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_spn_period) protected Spinner mSpnPeriod;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_edt_email) protected EditText mEdtEmail;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_edt_contact_name) protected EditText mEdtContactName;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_edt_contact_phone) protected EditText mEdtContactPhone;
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_edt_description) protected EditText mEdtDescription;
    /**
     * Holds the request form (description, contact name and phone); the presenter toggles it
     * through showForm and hideForm.
     */
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_container_form) protected LinearLayout mContainerForm;
    /**
     * Holds the download and send-to-email buttons; the presenter toggles it independently of the
     * form.
     */
    @BindView(R.id.attendance_new_request_duplicate_account_mobile_container_options_download_or_send_pdf) protected LinearLayout mContainerOptionDownloadOrSend;

    /**
     * Created in onCreate and used by every callback afterwards, so no callback that reaches it
     * may run before onCreate.
     */
    private AttendanceNewRequestDuplicateAccountMobilePresenter mPresenter;

    /**
     * Packs the three values under the keys onCreate reads back, so the keys here and there must
     * stay identical.
     */
    public static Fragment newInstance(Motive.TemplateScreen templateScreen, String product, Motive motive) {
        AttendanceNewRequestDuplicateAccountMobileFragment fragment = new AttendanceNewRequestDuplicateAccountMobileFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_TEMPLATE_SCREEN", templateScreen);
        args.putString("PARAM_PRODUCT_SELECTED", product);
        args.putSerializable("PARAM_MOTIVE_SELECTED", motive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance or given an equivalent bundle.
        Motive.TemplateScreen templateScreen = (Motive.TemplateScreen)getArguments().getSerializable("PARAM_TEMPLATE_SCREEN");
        String product = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motive = (Motive)getArguments().getSerializable("PARAM_MOTIVE_SELECTED");
        mPresenter = new AttendanceNewRequestDuplicateAccountMobilePresenter(templateScreen, product, motive);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_attendance_new_request_duplicate_account_mobile);
        // Runs after the base call has inflated the layout, so any view callback the presenter
        // makes from here finds the layout in place.
        mPresenter.onCreate(this);
        return v;
    }

    @Override public void initializeListener() {
        // The phone field gets the mask watcher, so later reads in onConfirmForm see the text as
        // the watcher left it.
        mEdtContactPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mEdtContactPhone));
    }

    @Override public void loadDdds(String[] ddds) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, ddds);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        // Wraps the plain adapter so the spinner shows the DDD hint string until the user picks
        // something.
        NothingSelectedSpinnerAdapter nsAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_ddd), getContext());
        mSpnDdd.setAdapter(nsAdapter);
    }

    @Override public void loadPlans(Plan[] plans) {
        ArrayAdapter<Plan> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, plans);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        NothingSelectedSpinnerAdapter nsAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_number), getContext());
        mSpnNumber.setAdapter(nsAdapter);
    }

    @Override public void loadPeriods(Period[] periods, String hint) {
        ArrayAdapter<Period> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, periods);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        // An empty or null hint from the presenter falls back to the default period hint resource;
        // a non-empty one, for example a custom prompt, replaces it.
        NothingSelectedSpinnerAdapter nsAdapter =
                TextUtils.isEmpty(hint) ?
                new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_period), getContext()) :
                new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, hint, getContext());
        mSpnPeriod.setAdapter(nsAdapter);
        // An empty period array hides the spinner entirely instead of showing only the hint, and
        // any later non-empty load makes it visible again.
        if (periods.length == 0) {
            mSpnPeriod.setVisibility(View.GONE);
        } else {
            mSpnPeriod.setVisibility(View.VISIBLE);
        }

    }
    @Override public void setEmail(String email) {
        mEdtEmail.setText(email);
    }
    @Override public void setContactName(String contactName) {
        mEdtContactName.setText(contactName);
    }

    /**
     * Only ACTION_UP sends the event, so one tap logs once instead of once per touch phase.
     */
    @OnTouch(R.id.attendance_new_request_duplicate_account_mobile_spn_ddd) public boolean onDddTouched(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_drp-conta-ddd"));
        }
        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // its dropdown.
        return false;
    }
    /**
     * Takes a spinner position, reads the item from the wrapping adapter and casts it to String,
     * so the adapter items must be the DDD strings loaded by loadDdds.
     */
    public void onDddSelected(int pos){
        String ddd = (String)mSpnDdd.getAdapter().getItem(pos);
        // The presenter is told even when the item is null; only the analytics event is skipped in
        // that case.
        mPresenter.onDddSelected(ddd);
        if (ddd != null) {
            String label = "clicou_drp-conta-ddd-" + AnalyticsUtils.format(ddd);
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(label));
        }
    }

    @OnTouch(R.id.attendance_new_request_duplicate_account_mobile_spn_number) public boolean onPlanTouched(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_drp-conta-numero"));
        }
        return false;
    }
    /**
     * An id of -1 is treated as no selection: the presenter then receives null instead of a Plan.
     */
    public void onPlanSelected(int pos, long id){
        if(id != -1L) {
            Plan plan = (Plan) mSpnNumber.getAdapter().getItem(pos);
            mPresenter.onPlanSelected(plan);

            // The event label is built from the plan name, so a plan without a name still reaches
            // the presenter but logs nothing.
            if(plan != null && plan.getName() != null) {
                String label = "clicou_drp-conta-numero-" + AnalyticsUtils.format(plan.getName());
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(label));
            }
        }else{
            mPresenter.onPlanSelected(null);
        }
    }


    @OnTouch(R.id.attendance_new_request_duplicate_account_mobile_spn_period) public boolean onPeriodTouched(MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_drp-conta-mês"));
        }
        return false;
    }
    /**
     * Mirrors onPlanSelected: an id of -1 sends null to the presenter, otherwise the Period at
     * that position is forwarded and logged by its value.
     */
    public void onPeriodSelected(int pos, long id){
        if(id != -1L) {
            Period period = (Period) mSpnPeriod.getAdapter().getItem(pos);
            mPresenter.onPeriodSelected(period);

            if( period != null && period.getValue() != null) {
                String label = "clicou_drp-conta-mês-" + AnalyticsUtils.format(period.getValue());
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf(label));
            }
        }else{
            mPresenter.onPeriodSelected(null);
        }
    }


    @Override public void hideOptionsDownloadOrSendToEmail(){
        mContainerOptionDownloadOrSend.setVisibility(View.GONE);
    }
    @Override public void showOptionsDownloadOrSendToEmail() {
        mContainerOptionDownloadOrSend.setVisibility(View.VISIBLE);
    }

    @Override public void showForm() {
        mContainerForm.setVisibility(View.VISIBLE);
    }
    @Override public void hideForm() {
        mContainerForm.setVisibility(View.GONE);
    }

    @Override public void showPdfUnavailableMessage(String bodyText, String option) {
        String title = getString(R.string.label_attention);
        String txtB1 = getString(R.string.attendance_new_request_duplicate_account_pdf_unavailable_back);
        String txtB2 = getString(R.string.attendance_new_request_duplicate_account_pdf_unavailable_go_ahead);
        // The option string picks the dialog shape: "VOLTAR" gives a single back button; any other
        // value, null included, also offers a button that continues to the form.
        if ("VOLTAR".equals(option)) {
            DialogUtils.createDialog(getContext(), title, bodyText, new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialogInterface, int i) {
                                    // Both dialog variants send the user back to month selection
                                    // before dismissing.
                                    mPresenter.backToPickMonth();
                                    dialogInterface.dismiss();
                                }
                            }, txtB1).show();
        }else{
            DialogUtils.createDialog(getContext(), title, bodyText, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            mPresenter.backToPickMonth();
                            dialogInterface.dismiss();
                        }
                    }, txtB1, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the presenter is told here; the dialog is not dismissed
                            // explicitly in this listener.
                            mPresenter.goAheadToForm();
                        }
                    }, txtB2).show();
        }
    }

    /**
     * Logs the click, asks the presenter for the PDF, then reports the download with the text of
     * the currently selected number item.
     */
    @OnClick(R.id.attendance_new_request_duplicate_account_mobile_btn_download_pdf) public void downloadPdf() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_baixar-pdf"));
        mPresenter.downloadPdf();
        // Nenhum app escolhido neste ponto, portanto passa NULL
        mPresenter.sharePdfCallback(null, mSpnNumber.getSelectedItem().toString(), "DOWNLOAD");
    }
    /**
     * Same order as downloadPdf, but requests the email delivery and reports it as "EMAIL".
     */
    @OnClick(R.id.attendance_new_request_duplicate_account_mobile_btn_send_pdf) public void sendPdf() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova‐solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_enviar-para-email"));
        mPresenter.sendPdfToEmail();
        // Nenhum app escolhido neste ponto, portanto passa NULL
        mPresenter.sharePdfCallback(null, mSpnNumber.getSelectedItem().toString(), "EMAIL");
    }

    /**
     * Reads the three fields as raw text, empty strings included, and leaves all validation to the
     * presenter.
     */
    @OnClick(R.id.attendance_new_request_duplicate_account_mobile_btn_confirm) public void onConfirmForm() {
        String description = mEdtDescription.getText().toString();
        String contactName = mEdtContactName.getText().toString();
        String contactPhone = mEdtContactPhone.getText().toString();
        mPresenter.onSendForm(description, contactName, contactPhone);
    }
    @Override public void showMessage(String title, String msg) {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Solicitar 2º Via de Compras  - Baixar PDF Tela Padrão");
        // Set before the base call, so the listener is already assigned when super.showMessage
        // runs; its click only sends the success event.
        mDialogOkListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                AnalyticsUtils.sendEvent(getActivity().getApplication(),
                        "atendimento_nova-solicitacao_baixarpdf_sucesso_padrao",
                        AnalyticsUtils.LabelWithUf("cart_ok"));
            }
        };
        super.showMessage(title, msg);
    }
    /**
     * Logs a screen view and then shows the base rating dialog with the three listeners the
     * presenter supplies; showEmailPdfRating does the same under another screen name.
     */
    @Override public void showDownloadPdfRating(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Solicitar 2º Via de Compras  - Baixar PDF Tela Desvio Loja");
        super.showRatingMessage(title, message, negativeListener, neutralListener, positiveListener);
    }
    @Override public void showEmailPdfRating(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Solicitar 2º Via de Compras  - Enviar Para Email Tela Desvio Loja");
        super.showRatingMessage(title, message, negativeListener, neutralListener, positiveListener);
    }
    @Override public void showSuccessMessage(String title, String message) {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Solicitar 2º Via de Compras  - Enviar Para Email Tela Padrão");
        // Assigned as in showMessage, though the dialog itself here is built by
        // DialogNewRequestUtils on mContainer.
        mDialogOkListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
                AnalyticsUtils.sendEvent(getActivity().getApplication(),
                        "atendimento_nova-solicitacao_email_sucesso_padrao",
                        AnalyticsUtils.LabelWithUf("cart_ok"));
            }
        };
        DialogNewRequestUtils.showSuccessMessage(getActivity(), mContainer, title, message);
    }
    @Override public void showErrorMessage(String title, String message) {
        DialogNewRequestUtils.showErrorMessage(getActivity(), mContainer, title, message);
    }

    @Override public void showPdfPicker(Uri uri) {
        // SEND INTENT
        final Intent chooserIntent = new Intent(Intent.ACTION_VIEW);
        chooserIntent.setDataAndType(uri, "application/pdf");
        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // EXPLICIT GRANT PERMISSIONS TO ALL SHARE APPS
        if (getActivity() != null && chooserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(
                    chooserIntent, 0);
            // Grants read access to every package that can view the PDF, since the user chooses
            // the target app only later through the picker.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                getContext().grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // SHOW APP PICKER
            final Intent destinationIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen activity as a result instead of launching
            // it, which lets onActivityResult report the app before opening it.
            destinationIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            destinationIntent.putExtra(Intent.EXTRA_TITLE, "Abrir com");
            destinationIntent.putExtra(Intent.EXTRA_INTENT, chooserIntent);
            destinationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The request code 7789 is the value onActivityResult checks to recognize this
            // picker's result.
            startActivityForResult(destinationIntent, 7789);
        }
    }

    @Override public void setMessage(String message) {
        // Null and empty both hide the message view; any other text shows it and replaces what was
        // there.
        if(message == null || message.isEmpty()) {
            mMessage.setVisibility(View.GONE);
        }else{
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(message);
        }
    }

    /**
     * Each lifecycle callback calls super first and then forwards the same event to the presenter.
     */
    @Override public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }
    @Override public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }
    @Override public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }
    @Override public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, and any result code other than RESULT_OK, are ignored.
        if (requestCode == 7789) {

            if (resultCode == Activity.RESULT_OK) {
                // The result intent carries the component the user picked; its short flattened
                // form, package plus class, is logged and used as the app identifier.
                final String appId = data.getComponent().flattenToShortString();
                Log.i("APP-ID", appId);
                // The choice is always reported as "DOWNLOAD" here, together with the selected
                // number item's text.
                mPresenter.sharePdfCallback(appId, mSpnNumber.getSelectedItem().toString(), "DOWNLOAD");
                // Starting the returned intent opens the PDF in the chosen app, using the data and
                // type set in showPdfPicker.
                startActivity(data);
            }
        }
    }
}
