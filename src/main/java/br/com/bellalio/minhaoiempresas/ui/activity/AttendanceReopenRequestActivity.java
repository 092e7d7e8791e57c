/*
 * Screen for reopening an existing request. It reads the selected RequestDetail and two evaluation
 * strings from the intent, hands them to AttendanceReopenRequestPresenter and forwards each later
 * lifecycle step to it. The presenter receives this activity in onCreate as its
 * AttendanceReopenRequestView, and the interface methods here let it fill the six text fields,
 * attach the phone mask and report success. On confirm, three field values go to the presenter's
 * reopen, and the success dialog sets REOPEN_REQUEST_OK and finishes. mPresenter is assigned in
 * onCreate, which Android runs before onStart, onResume, onStop and onDestroy.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceReopenRequestPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceReopenRequestView;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.Constants;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class AttendanceReopenRequestActivity extends BaseActivity implements AttendanceReopenRequestView {

    @BindView(R.id.attendance_request_reopen_edt_request_product)
    protected EditText mEdtRequestProduct;
    @BindView(R.id.attendance_request_reopen_edt_request_name)
    protected EditText mEdtRequestName;
    @BindView(R.id.attendance_request_reopen_edt_request_number)
    protected EditText mEdtRequestNumber;
    @BindView(R.id.attendance_request_reopen_edt_request_description)
    protected EditText mEdtRequestDescription;
    @BindView(R.id.attendance_request_reopen_edt_request_contact_name)
    protected EditText mEdtRequestContactName;
    @BindView(R.id.attendance_request_reopen_edt_request_contact_phone)
    protected EditText mEdtRequestContactPhone;

    private AttendanceReopenRequestPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.fragement_attendance_reopen_request);
        showUpNavigation();

        Intent intent = getIntent();
        // The cast expects the extra to have been put as a RequestDetail; the presenter gets
        // whatever these three reads return, including null for a missing extra.
        RequestDetail requestSelected = (RequestDetail) intent.getSerializableExtra("PARAM_REQUEST_SELECTED");
        String requestEvaluation = intent.getStringExtra("PARAM_REQUEST_EVALUATION");
        String requestEvaluationObservation = intent.getStringExtra("PARAM_REQUEST_EVALUATION_OBSERVATION");

        AnalyticsUtils.sendTracker(getApplication(), "Screen Atendimento - Reabertura");

        mPresenter = new AttendanceReopenRequestPresenter(requestSelected, requestEvaluation, requestEvaluationObservation);
        // Passes this activity as the view the presenter calls back.
        mPresenter.onCreate(this);
    }

    @Override
    public void initializeListener() {
        // Only the contact phone field gets the mask watcher; the other fields take their text
        // unformatted.
        mEdtRequestContactPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mEdtRequestContactPhone));
    }

    @OnClick({R.id.attendance_request_reopen_edt_request_btn_confirm})
    public void onReopen() {

        // Values are read as typed, with no trimming or check here, and any validation is left to
        // the presenter.
        String requestDescription = mEdtRequestDescription.getText().toString();
        String requestContactName = mEdtRequestContactName.getText().toString();
        String requestContactPhone = mEdtRequestContactPhone.getText().toString();

        mPresenter.reopen(requestDescription, requestContactName, requestContactPhone);

        // These four events fire on every confirm click after reopen returns, whether or not the
        // fields were filled or the reopen succeeds.
        AnalyticsUtils.sendEvent(getApplication(), "atendimento_reabertura", AnalyticsUtils.LabelWithUf("preencheu_txt_descrição"));
        AnalyticsUtils.sendEvent(getApplication(), "atendimento_reabertura", AnalyticsUtils.LabelWithUf("preencheu_txt_contato"));
        AnalyticsUtils.sendEvent(getApplication(), "atendimento_reabertura", AnalyticsUtils.LabelWithUf("preencheu_txt_telefone"));
        AnalyticsUtils.sendEvent(getApplication(), "atendimento_reabertura", AnalyticsUtils.LabelWithUf("clicou_btn_confirmar"));
    }

    @Override
    public void setRequestProduct(String requestProduct) {
        this.mEdtRequestProduct.setText(requestProduct);
    }

    @Override
    public void setRequestName(String requestName) {
        this.mEdtRequestName.setText(requestName);
    }

    @Override
    public void setRequestNumber(String requestNumber) {
        this.mEdtRequestNumber.setText(requestNumber);
    }

    @Override
    public void setRequestDescription(String requestDescription) {
        this.mEdtRequestDescription.setText(requestDescription);
    }

    @Override
    public void setRequestContactName(String requestContactName) {
        this.mEdtRequestContactName.setText(requestContactName);
    }

    @Override
    public void setRequestContactPhone(String requestContactPhone) {
        this.mEdtRequestContactPhone.setText(requestContactPhone);
    }

    @Override
    public void showSuccessMessage(String title, String message) {
        // The activity sets REOPEN_REQUEST_OK and finishes only from this dialog's single Ok
        // listener.
        DialogUtils.createDialog(getContext(), title,
                message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The result REOPEN_REQUEST_OK is set before finish so the caller sees it.
                        setResult(Constants.ResultCodeActivity.REOPEN_REQUEST_OK);
                        finish();
                    }
                }, "Ok").show();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow goes through onBackPressed, so the clicou_btn_voltar event is logged for
        // both up and back.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;


            default:
                return false;

        }
    }

    /**
     * Each lifecycle override calls super first and then forwards the same step to the presenter.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Logged before super.onBackPressed, which may finish the activity.
        AnalyticsUtils.sendEvent(getApplication(), "atendimento_reabertura", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
