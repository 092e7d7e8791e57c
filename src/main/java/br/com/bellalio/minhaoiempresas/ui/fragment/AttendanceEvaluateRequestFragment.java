/*
 * Screen where the user rates a request, in one of two flows chosen at creation by the
 * problemWasSolved argument. The solved flow has a seek-bar score, an observation and a confirm
 * button. The unsolved flow has radio options built from ConfigurationValue data, an observation,
 * and yes or no buttons for reopening. newInstance packs the arguments, onCreate unpacks them into
 * the presenter, and onCreateView attaches this view to the presenter and wires the listeners.
 * User actions go to the presenter, which calls back through the view methods to switch layouts,
 * toggle the alert and confirm button, show success, or open the reopen screen. Almost every
 * action also sends an analytics event whose category depends on the flow.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationValue;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceEvaluateRequestPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceEvaluateRequestView;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceReopenRequestActivity;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.ui.widget.EvaluateSeekBar;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.Constants;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Fragmento de avaliação da solicitação
 */

public class AttendanceEvaluateRequestFragment extends BaseFragment implements AttendanceEvaluateRequestView, OnBackPressed {

    /**
     * Container shown only in the solved flow; showSolvedLayout and showUnsolvedLayout always set
     * it and mLayoutUnsolved to opposite visibilities.
     */
    @BindView(R.id.attendance_request_evaluate_solved_layout)
    protected LinearLayout mLayoutSolved;

    @BindView(R.id.attendance_request_evaluate_unsolved_layout)
    protected LinearLayout mLayoutUnsolved;

    @BindView(R.id.attendance_evaluate_request_solved_edt_observation)
    protected EditText mEdtObservationSolved;

    @BindView(R.id.attendance_evaluate_request_unsolved_edt_observation)
    protected EditText mEdtObservationUnsolved;

    /**
     * Starts with whatever the layout declares; loadOptions appends one RadioButton per option,
     * and getEvaluationSelected reads them back.
     */
    @BindView(R.id.attendance_evaluate_request_unsolved_rdg_options)
    protected RadioGroup mRdgOptionsUnsolved;

    @BindView(R.id.attendance_request_evaluate_solved_evaluate_seekbar)
    protected EvaluateSeekBar mEvaluateSeekbarSolved;

    @BindView(R.id.attendance_request_evaluate_solved_alert)
    protected LinearLayout mLayoutAlertSolved;

    /**
     * Starts disabled in onCreateView. This class changes it only in enableConfirmation and
     * disableConfirmation, which the presenter drives.
     */
    @BindView(R.id.attendance_request_evaluate_solved_problem_btn_finish)
    protected Button mConfirmBtnSolved;

    /**
     * Created in onCreate from the fragment arguments, so it exists before onCreateView and every
     * later lifecycle callback uses it.
     */
    private AttendanceEvaluateRequestPresenter mPresenter;




    /**
     * idRequestSelected is unboxed by putLong, so passing null throws NullPointerException. The
     * three keys must match the ones read in onCreate.
     */
    public static Fragment newInstance(RequestDetail requestSelected, Long idRequestSelected, boolean problemWasSolved) {
        AttendanceEvaluateRequestFragment fragment = new AttendanceEvaluateRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_REQUEST_SELECTED", requestSelected);
        bundle.putBoolean("PARAM_PROBLEM_WAS_SOLVED", problemWasSolved);
        bundle.putLong("PARAM_ID_REQUEST_SELECTED", idRequestSelected);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance. Without arguments getArguments() is
        // null and this line fails; a missing id or flag would read as 0 or false.
        RequestDetail requestSelected = (RequestDetail) getArguments().getSerializable("PARAM_REQUEST_SELECTED");
        final long idRequestSelected = getArguments().getLong("PARAM_ID_REQUEST_SELECTED");
        final boolean problemWasSolved = getArguments().getBoolean("PARAM_PROBLEM_WAS_SOLVED");

        mPresenter = new AttendanceEvaluateRequestPresenter(requestSelected, idRequestSelected, problemWasSolved);

        // The screen-view name depends on the flow, so each flow is counted separately.
        if(problemWasSolved){
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Concorda");
        }else{
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - N\u00e3o Concorda");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call inflates the given layout. The bound view fields used below must be
        // set by the time it returns, and the presenter is attached only after that so its
        // callbacks find them.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_attendance_evaluate_request);
        mPresenter.onCreate(this);
        //RADIOBUTTONS
        mRdgOptionsUnsolved.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id comes from buttons created in loadOptions, so the lookup is done
                // inside the group. The label is built from the button's visible text, not from
                // its tag.
                RadioButton radioButton = (RadioButton) mRdgOptionsUnsolved.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    if(mPresenter.mProblemWasSolved){
                        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_concorda", AnalyticsUtils.LabelWithUf("clicou_rdo_" + AnalyticsUtils.format(radioButton.getText().toString())));
                    }else{
                        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nao\u2010concorda", AnalyticsUtils.LabelWithUf("clicou_rdo_" + AnalyticsUtils.format(radioButton.getText().toString())));
                    }

                }
            }
        });

        //EVALUATE SEEK BAR
        mEvaluateSeekbarSolved.setListener(new EvaluateSeekBar.EvaluateSeekbarListener() {
            @Override
            public void onProgressChanged(int progress) {
                mPresenter.onEvaluateSeekbarChange(progress);
                if(mPresenter.mProblemWasSolved){
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_concorda", AnalyticsUtils.LabelWithUf("clicou_rdo_" + AnalyticsUtils.format(""+progress)));
                }
            }
        });
        mEvaluateSeekbarSolved.hideThumb();


        //CONFIRMATION BUTTON
        disableConfirmation();

        //LISTENER DE TEXT
        mEdtObservationSolved.addTextChangedListener(new TextWatcher() {
            // Observation edits reach the presenter only after the seek bar has left its start
            // position, so typing before a score is chosen has no effect through this path.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mPresenter != null && !mEvaluateSeekbarSolved.isAtStart){
                    mPresenter.onObsSolvedTextChanged(s.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}
        });

        return mRootView;
    }

    @Override
    public void onBackPressed() {
        if(mPresenter != null){
            if(mPresenter.mProblemWasSolved){
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_concorda", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
            }else{
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nao\u2010concorda", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
            }

        }
    }

    @Override
    public void loadOptions(ConfigurationValue[] options) {
        if(options != null){
            for (ConfigurationValue option : options) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setText(option.getValue());
                radioButton.setTag(option.getKey());
                mRdgOptionsUnsolved.addView(radioButton);
            }
        }
    }

    @Override
    public void showSolvedLayout() {
        mLayoutSolved.setVisibility(View.VISIBLE);
        mLayoutUnsolved.setVisibility(View.GONE);
    }

    @Override
    public void showUnsolvedLayout() {
        mLayoutSolved.setVisibility(View.GONE);
        mLayoutUnsolved.setVisibility(View.VISIBLE);
    }

    @Override
    public String getObservationText() {
        if(mPresenter.mProblemWasSolved){
            return mEdtObservationSolved.getText().toString();
        }else{
            return mEdtObservationUnsolved.getText().toString();
        }
    }

    @Override
    public void showAlertLayout() {
        mLayoutAlertSolved.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlertLayout() {
        mLayoutAlertSolved.setVisibility(View.GONE);
    }

    @Override
    public void enableConfirmation(){
        mConfirmBtnSolved.setEnabled(true);
    }
    @Override
    public void disableConfirmation(){
        mConfirmBtnSolved.setEnabled(false);
    }

    @Override
    public void showSuccessMessage(String title, String message) {
        if(mPresenter.mProblemWasSolved){
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Concorda Obrigado");
        }
        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
                ActivityActionsUtils.startAttendanceActivity(getContext());
                if(mPresenter.mProblemWasSolved){
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_concorda", AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
                }
            }
        },"Ok").show();
    }

    @Override
    public void goToReopen(RequestDetail requestSelected, String requestEvaluation, String observation) {
        Intent intent = new Intent(getContext(), AttendanceReopenRequestActivity.class);
        intent.putExtra("PARAM_REQUEST_SELECTED", requestSelected);
        intent.putExtra("PARAM_REQUEST_EVALUATION", requestEvaluation);
        intent.putExtra("PARAM_REQUEST_EVALUATION_OBSERVATION", observation);
        startActivityForResult(intent, Constants.RequestCodeActivity.REOPEN_REQUEST);
    }

    @OnClick(R.id.attendance_evaluate_request_unsolved_btn_no)
    public void onDontReopen() {
        final String selectedOption = getEvaluationSelected();
        final String observation = mEdtObservationUnsolved.getText().toString();
        mPresenter.dontReopenRequest(selectedOption, observation);

        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nao\u2010concorda",
                AnalyticsUtils.LabelWithUf("clicou_btn_nao"));
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nao\u2010concorda", AnalyticsUtils.LabelWithUf("preencheu_txt_observa\u00e7\u00e3o"));
    }

    @OnClick(R.id.attendance_evaluate_request_unsolved_btn_yes)
    public void onReopen() {
        final String selectedOption = getEvaluationSelected();
        final String observation = mEdtObservationUnsolved.getText().toString();
        mPresenter.reopenRequest(selectedOption, observation);

        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nao\u2010concorda",
                AnalyticsUtils.LabelWithUf("clicou_btn_sim"));
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nao\u2010concorda", AnalyticsUtils.LabelWithUf("preencheu_txt_observa\u00e7\u00e3o"));
    }

    @OnClick(R.id.attendance_evaluate_request_solved_btn_finish)
    public void onSolvedFinish(){
        int evaluation = mEvaluateSeekbarSolved.getProgress();
        String observation = mEdtObservationSolved.getText().toString();
        mPresenter.evaluate(evaluation, observation);

        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_concorda",
                AnalyticsUtils.LabelWithUf("clicou_btn_concluir"));
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_concorda", AnalyticsUtils.LabelWithUf("preencheu_txt_observa\u00e7\u00e3o"));
    }

    /**
     * Scans the group's children in order and returns the tag of the first checked one. Every
     * child is cast to RadioButton, so the group is expected to hold only radio buttons. Returns
     * "" when nothing is checked.
     */
    private String getEvaluationSelected() {
        for (int i = 0; i < mRdgOptionsUnsolved.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) mRdgOptionsUnsolved.getChildAt(i);
            if (radioButton.isChecked()) {
                return mRdgOptionsUnsolved.getChildAt(i).getTag().toString();

            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code REOPEN_REQUEST must match the one used in goToReopen. Only result code
        // REOPEN_REQUEST_OK from the reopen screen closes this screen and restarts the attendance
        // activity; any other result, including a cancel, leaves the user here.
        if (requestCode == Constants.RequestCodeActivity.REOPEN_REQUEST && resultCode == Constants.ResultCodeActivity.REOPEN_REQUEST_OK) {
            getActivity().finish();
            ActivityActionsUtils.startAttendanceActivity(getContext());
        }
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
