/*
 * Shows an email form for a new request and lets AttendanceNewRequestSendEmailPresenter decide
 * what happens with it. newInstance stores the template screen, the product and the motive in the
 * arguments, and onCreate builds the presenter from them. After inflation, the presenter receives
 * this view and fills it through setMainText and setEmail. Continue sends the field's current text
 * to the presenter. The presenter reports the outcome through showSuccessMessage or
 * showErrorMessage, which open dialogs inside the inherited mContainer. The lifecycle callbacks
 * are forwarded to the presenter after super runs.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestSendEmailPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestSendEmailView;
import br.com.bellalio.minhaoiempresas.ui.utils.DialogNewRequestUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class AttendanceNewRequestSendEmailFragment extends BaseFragment implements AttendanceNewRequestSendEmailView {

    /**
     * These keys are written by newInstance and read back by onCreate.
     */
    public static final String PARAM_TEMPLATE_SCREEN = "PARAM_TEMPLATE_SCREEN";
    public static final String PARAM_PRODUCT_SELECTED = "PARAM_PRODUCT_SELECTED";
    public static final String PARAM_MOTIVE_SELECTED = "PARAM_MOTIVE_SELECTED";
    @BindView(R.id.attendance_new_request_send_email_edt_email)
    protected EditText mEdtEmail;
    @BindView(R.id.attendance_new_request_send_email_txt_main)
    protected TextView mTxtMainText;
    /**
     * Set in onCreate, so onCreateView and the later callbacks need onCreate to have run first.
     */
    private AttendanceNewRequestSendEmailPresenter mPresenter;

    /**
     * Putting the values in arguments keeps them available when the system recreates the fragment.
     */
    public static Fragment newInstance(Motive.TemplateScreen screen, String productSelected, Motive motiveSelected) {
        AttendanceNewRequestSendEmailFragment fragment = new AttendanceNewRequestSendEmailFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_TEMPLATE_SCREEN, screen);
        args.putString(PARAM_PRODUCT_SELECTED, productSelected);
        args.putSerializable(PARAM_MOTIVE_SELECTED, motiveSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because getArguments() is used without
        // a null check.
        Motive.TemplateScreen screen = (Motive.TemplateScreen) getArguments().getSerializable(PARAM_TEMPLATE_SCREEN);
        String productSelected = getArguments().getString(PARAM_PRODUCT_SELECTED);
        Motive motiveSelected = (Motive) getArguments().getSerializable(PARAM_MOTIVE_SELECTED);
        mPresenter = new AttendanceNewRequestSendEmailPresenter(screen, productSelected, motiveSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource name must match exactly as written here.
        View rootView = super.onCreateView(inflater, container, savedInstanceState,
                R.layout.fragement_attendance_new_request_send_email);
        // The presenter is attached only after the views are bound, because it immediately may
        // call setMainText and setEmail.
        mPresenter.onCreate(this);
        return rootView;
    }

    @Override
    public void setMainText(String mainText) {
        mTxtMainText.setText(mainText);
    }

    @Override
    public void setEmail(String email) {
        // This can prefill the field and overwrites whatever the user has typed.
        mEdtEmail.setText(email);
    }

    @OnClick(R.id.attendance_new_request_send_email_btn_continue)
    public void onContinue() {
        if (!isValidForm())
            return;
        // The text is read at click time, so it includes any edits made after setEmail.
        mPresenter.onContinue(mEdtEmail.getText().toString());
    }

    @Override
    public void showSuccessMessage(String title, String msg) {
        // mContainer comes from BaseFragment and is where DialogNewRequestUtils places the
        // message.
        DialogNewRequestUtils.showSuccessMessage(getActivity(), mContainer, title, msg);
    }

    @Override
    public void showErrorMessage(String title, String msg) {
        DialogNewRequestUtils.showErrorMessage(getActivity(), mContainer, title, msg);
    }

    /**
     * Each lifecycle callback calls super first and then forwards to the presenter.
     */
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

    private boolean isValidForm() {
        return true;
    }
}
