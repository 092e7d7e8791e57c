/*
 * Runs the screen where the user enters the confirmation code sent to their phone, with a
 * LoginPhoneValidationCodePresenter driving it. newInstance stores the mobile flag in the
 * arguments, and onCreate reads it to build the presenter and, for mobile, to start listening for
 * the SMS. The fragment forwards its lifecycle steps to the presenter and exposes setters the
 * presenter calls to fill the title and messages. A code arrives either by typing and tapping
 * continue, or from a received SMS through onRetrieveSuccess. Both paths end in checkCode, which
 * passes the text to presenter.validateCode.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.mvp.presenter.LoginPhoneValidationCodePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.LoginPhoneValidationCodeView;
import br.com.bellalio.minhaoiempresas.ui.activity.RegisterActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.SMSUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.mobicaresmsretreiver.listener.OnRetrieveListener;
import com.example.mobicaresmsretreiver.utils.SMSRetreiverUtils;

public class LoginPhoneValidationCodeFragment extends BaseFragment implements LoginPhoneValidationCodeView, OnRetrieveListener {

  /**
   * Argument key shared by newInstance, which writes the flag, and onCreate, which reads it back.
   */
  private static final String PARAM_IS_MOBILE = "PARAM_IS_MOBILE";
  // Fields
  private LoginPhoneValidationCodePresenter mPresenter;
  //Butter Knife
  @BindView(R.id.component_txt_title_in_rectangle)
  protected TextView mTitleNameWithCnpj;
  @BindView(R.id.login_confirm_phone_txt_title)
  protected TextView mTxtTitle;
  @BindView(R.id.login_confirm_phone_edt_code)
  protected EditText mEdtCode;
  @BindView(R.id.login_confirm_phone_txt_repeat_message)
  protected TextView mTxtRepeatMessage;
  @BindView(R.id.login_confirm_phone_code_btn_continue)
  protected Button mBtnContinue;

  public static Fragment newInstance(boolean isMobile) {
    LoginPhoneValidationCodeFragment fragment = new LoginPhoneValidationCodeFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(PARAM_IS_MOBILE, isMobile);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Expects the arguments bundle set by newInstance; the presenter depends on the flag read from
    // it.
    Bundle bundle = getArguments();
    AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - C\u00f3digo");
    boolean isMobile = bundle.getBoolean(PARAM_IS_MOBILE);
    this.mPresenter = new LoginPhoneValidationCodePresenter(isMobile);
    // The fragment itself is the retrieval listener, so a received SMS comes back through
    // onRetrieveSuccess.
    if (isMobile) {
      SMSRetreiverUtils.startSmsRetreiver(getActivity(), this, null);
    }

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_phone_validation_code);
    // Called after the layout is inflated and bound, so the presenter can already call the view
    // setters.
    this.mPresenter.onCreate(this);
    return view;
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
  public void onPause() {
    super.onPause();
  }

  //View Methods
  public void setTextTitle(String msg) {
    this.mTxtTitle.setText(msg);
  }

  public void setRepeatMessage(String msg) {
    // Colours everything after the first "?". For "Did not get it? Resend", index is 14 and the
    // span covers 15 to the end. With no "?", index is -1 and the whole message is coloured.
    int index = msg.indexOf("?");
    Spannable spannable = new SpannableString(msg);
    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_highlight_color)), index + 1, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.mTxtRepeatMessage.setText(spannable, TextView.BufferType.SPANNABLE);
  }

  public void setTitleNameWithCnpj(String msg) {
    this.mTitleNameWithCnpj.setText(msg);
  }

  @OnClick(R.id.login_confirm_phone_txt_repeat_message)
  public void requestCodeAgain() {
    AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_codigo", AnalyticsUtils.LabelWithUf("clicou_lnk_codigo_solicitar"));
    this.mPresenter.requestCodeAgain();
  }

  public void addTextChangedListenerInEditTextCode() {
    this.mEdtCode.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Continue is enabled only at exactly 6 characters; 5 or 7 disables it. The check
            // reads the field rather than the callback arguments.
            if (mEdtCode.getText().toString().length() == 6) {
              mBtnContinue.setEnabled(true);
            } else {
              mBtnContinue.setEnabled(false);
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
          }
        }
    );
  }

  public void navigateToRegister() {
    GUIUtils.hideKeyboard(getActivity());
    Intent intent = new Intent(getContext(), RegisterActivity.class);
    // These flags together clear the existing task so RegisterActivity starts as the root of a
    // fresh one, and finish() also closes the current activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    getActivity().finish();
  }

  public void showMessageSuccess(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  public void setToolbarTitle(String title) {
    getActivity().setTitle(title);
  }

  @OnClick(R.id.login_confirm_phone_code_btn_continue)
  public void checkCode() {
    AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_codigo", AnalyticsUtils.LabelWithUf("clicou_btn_codigo_continuar"));
    // The raw field text is sent unchanged; the presenter decides whether it is valid.
    this.mPresenter.validateCode(this.mEdtCode.getText().toString());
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

  protected void validateCode(String msg) {
    // A null token means no code was extracted from the SMS, and a null field means the views are
    // not bound. In either case nothing happens. Otherwise the field is filled, which also updates
    // the continue button if the watcher is registered, and then the same path as a manual tap
    // runs, analytics event included.
    if (msg != null && mEdtCode != null) {
      mEdtCode.setText(msg);
      checkCode();
    }
  }

  @Override
  public void onRetrieveSuccess(String msg) {
    validateCode(SMSUtils.getTokenFromMessage(msg));
  }

  /**
   * Retrieval failures are ignored, so the user can still type the code by hand.
   */
  @Override
  public void onRetrieveError(String msg) {
  }

  @Override
  public void onStartRetrieveError(String msg) {
  }
}
