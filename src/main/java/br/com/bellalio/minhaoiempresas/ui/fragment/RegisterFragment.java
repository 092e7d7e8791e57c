/*
 * Shows a form for name, email and phone, used either for a first registration or, when the
 * isUpdate argument is true, for updating data, where it also shows an online-account switch.
 * newInstance stores the mode in the arguments. onCreate reads the mode and builds a
 * RegisterPresenter; onCreateView binds the layout, hands the fragment to the presenter and shows
 * or hides the online-account section. The presenter drives the screen back through the
 * RegisterView methods, which fill fields, show dialogs and hide loading, while the continue
 * button, the logout button and the switch call into the presenter. The mSwitchShouldTakeEffect
 * flag lets the code change the switch without opening the confirmation dialog.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.mvp.presenter.RegisterPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.RegisterView;
import br.com.bellalio.minhaoiempresas.ui.activity.RegisterActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.ValidateDocumentActivity;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

/**
 * Fragment para cadastro de Complemento
 */
public class RegisterFragment extends BaseFragment implements RegisterView {
    //## CONSTANT
    //##########################################################################################################

    public static final String PARAM_UPDATE_REGISTER = "PARAM_UPDATE_REGISTER";

    //## VIEWS
    //##########################################################################################################

    @BindView(R.id.component_txt_title_in_rectangle)
    protected TextView mTitleNameWithCnpj;

    @BindView(R.id.register_complement_layout_root)
    protected LinearLayout mLayoutRoot;

    @BindView(R.id.register_complement_edt_name)
    protected EditText mEdtName;

    @BindView(R.id.register_complement_edt_email)
    protected EditText mEdtEmail;

    @BindView(R.id.register_complement_edt_phone)
    protected EditText mEdtPhone;

    @BindView(R.id.register_complement_container_main)
    protected RelativeLayout mContainerMain;

    @BindView(R.id.register_complement_container_footer)
    protected LinearLayout mContainerFooter;

    @BindView(R.id.register_complement_btn_continue)
    protected Button mBtnContinue;

    @BindView(R.id.register_complement_text_terms_subtitle)
    protected TextView mTextViewTermsSubtitle;

    @BindView(R.id.register_complement_switch_accept_terms)
    protected SwitchCompat mSwitchAcceptTerms;

    @BindView(R.id.online_account_layout_online_account)
    protected LinearLayout mLayoutOnlineAccount;

    //## VARIABLES
    //##########################################################################################################

    private RegisterPresenter mPresenter;

    /**
     * Selects register or update mode. It picks the analytics category in makeRegister and is
     * passed to the presenter.
     */
    private boolean mIsUpdate;
    /**
     * Boxed, so it stays null until onCreateView sets it. switchAcceptTermsChanged acts only when
     * the flag is non-null and true, so switch changes made while it is null or false open no
     * dialog. In register mode it stays false, so the switch never asks for confirmation.
     */
    private Boolean mSwitchShouldTakeEffect;

    //## LIFECYCLE METHODS
    //##########################################################################################################

    /**
     * @param isUpdate true to update, false to register
     * @return fragment reference
     */
    public static Fragment newInstance(final boolean isUpdate) {
        // The mode travels in the argument bundle rather than a field, so it is still there when
        // the system recreates the fragment from its arguments.
        final RegisterFragment fragment = new RegisterFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_UPDATE_REGISTER, isUpdate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false if the key is absent. getArguments() must not be null, so the fragment
        // should be built through newInstance.
        mIsUpdate = getArguments().getBoolean(PARAM_UPDATE_REGISTER, false);
        if (mIsUpdate) {
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Conta Online Adesão");
        } else {
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - Complemento - Cadastro");
        }
        // The presenter is built once per fragment instance. onCreateView, onStart, onStop and
        // onDestroy forward to it.
        mPresenter = new RegisterPresenter(mIsUpdate);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The bound view fields are used right after this call (mLayoutOnlineAccount below), so
        // they must already be bound when it returns.
        final View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_register_complement);

        // Runs while mSwitchShouldTakeEffect is still null. If the presenter checks the switch
        // here through setOnlineAccount, the null check in switchAcceptTermsChanged keeps the
        // confirmation dialog closed.
        mPresenter.onCreate(this);

        // Make terms clickable
        makeTermsClickable();

        mIsUpdate = getArguments().getBoolean(PARAM_UPDATE_REGISTER, false);
        if (mIsUpdate) {
            mSwitchShouldTakeEffect = true;
            mLayoutOnlineAccount.setVisibility(View.VISIBLE);
        } else {
            mSwitchShouldTakeEffect = false;
            mLayoutOnlineAccount.setVisibility(View.GONE);
        }

        return view;
    }

    //## UTILS
    //##########################################################################################################

    public static float dpToPx(final Context context, float dp) {
        // Without a context, dp is returned unchanged. For example, 200 stays 200 and is then
        // compared as raw pixels.
        if (context == null) {
            return dp;
        }
        // Multiplies by the screen density. For example, at a density of 2.0, 200 dp becomes 400
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    //## INTERFACE METHODS
    //##########################################################################################################

    @Override
    public void initializeListeners() {
        // One watcher is shared by all three fields. Any text change re-runs validateFormOk over
        // the whole form, and the continue button is given to the watcher along with it.
        final ValidateWatcher watcher = new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
            @Override
            public boolean validateOk() {
                return validateFormOk();
            }
        }, mBtnContinue);

        // Name watcher
        mEdtName.addTextChangedListener(watcher);

        // Mail watcher
        mEdtEmail.addTextChangedListener(watcher);

        // Phone watcher
        mEdtPhone.addTextChangedListener(watcher);
        // The phone field gets a second watcher that applies the mask. Because of it, the text
        // read in makeRegister and validateFormOk includes the mask characters.
        mEdtPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mEdtPhone));

        // Runs after every layout pass and reports the keyboard state to the presenter as shown or
        // hidden.
        mLayoutRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // unbind sets mLayoutRoot to null, so a layout pass that arrives after the views
                // are released returns early.
                if (mLayoutRoot == null) { return; }

                // Space the root view has that this layout lacks. Example: root 1920 px, layout
                // 1100 px gives 820; at density 2.0 the threshold is 400 px, so softKeyboardShow
                // is called.
                int heightDiff = mLayoutRoot.getRootView().getHeight() - mLayoutRoot.getHeight();

                if (heightDiff > dpToPx(getActivity(), 200)) {
                    mPresenter.softKeyboardShow();
                } else {
                    mPresenter.softKeyboardHide();
                }
            }
        });
    }

    @Override
    public void setName(String userName) {
        mEdtName.setText(userName);
    }

    @Override
    public void setEmail(String email) {
        mEdtEmail.setText(email);
    }

    @Override
    public void setContactPhone(String phone) {
        mEdtPhone.setText(phone);
    }

    @Override
    public void setTitleNameWithCnpj(String name) {
        mTitleNameWithCnpj.setText(name);
    }

    @Override
    public void setOnlineAccount(boolean onlineAccount) {
        // setChecked fires switchAcceptTermsChanged, but the dialog opens only when
        // mSwitchShouldTakeEffect is true at that moment.
        mSwitchAcceptTerms.setChecked(onlineAccount);
    }

    @Override
    public void showDialogRegisterSuccess(String title, String message) {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - Complemento - Cadastro Sucesso");
        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_complemento", AnalyticsUtils.LabelWithUf("clicou_btn_complemento-cadastro_ok"));
                // On Ok, asks the host, through the listener from the base class, to swap in
                // RegisterConfirmFragment.
                mOnMainFragmentNeedChangeListener.replaceMainFragment(RegisterConfirmFragment.newInstance());
            }
        }, "Ok").show();
    }

    @Override
    public void showDialogRegisterSuccessAndGoToConfirm(String title, String message) {
        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The three flags clear the current task, so RegisterActivity becomes the root of
                // a fresh task and Back does not return here.
                Intent intent = new Intent(getContext(), RegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, "Ok").show();
    }

    @Override
    public void showDialogUpdateSuccess(String title, String message) {
        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes the host activity after the user acknowledges the update.
                getActivity().finish();
            }
        }, "Ok").show();
    }

    @Override
    public void showDialog(String title, String message) {
        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online Adesão - Tela Padrão");
        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("cart_ok"));
                dialog.dismiss();
            }
        }, getActivity().getString(R.string.online_account_dialog_button_message).toUpperCase()).show();
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online Adesão - Tela Desvio");
        super.showRatingMessage(title, message, negativeListener, neutralListener, positiveListener);
    }

    @Override
    public void showConfirmDialog(String title, String message) {
        DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading("Aguarde", "Enviando solicitação...");
                // By the time this dialog shows, the switch already holds the state the user
                // chose, so that state is what gets sent.
                mPresenter.updateOnlineAccount(mSwitchAcceptTerms.isChecked(), OnlineAccountOriginEnum.ONLINE_ACCOUNT);
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On "Não" the switch is flipped back while the flag is false, so this toggle does
                // not reopen the dialog. The flag is then restored to true.
                mSwitchShouldTakeEffect = false;
                mSwitchAcceptTerms.toggle();
                mSwitchShouldTakeEffect = true;
                dialog.dismiss();
            }
        };

        DialogUtils.createDialog(getContext(), title, message, cancelListener, "Não", acceptListener, "Sim").show();
    }

    //## HANDLER ON CLICK FORM METHODS
    //##########################################################################################################

    @OnClick(R.id.register_complement_btn_continue)
    public void makeRegister() {
        // Raw field text is passed on, including the phone mask characters.
        String name = mEdtName.getText().toString();
        String email = mEdtEmail.getText().toString();
        String phone = mEdtPhone.getText().toString();

        // Sends four events under the category matching the mode, then hands the values to the
        // presenter.
        if (!mIsUpdate) {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_complemento", AnalyticsUtils.LabelWithUf("preencheu_txt_nome"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_complemento", AnalyticsUtils.LabelWithUf("preencheu_txt_email"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_complemento", AnalyticsUtils.LabelWithUf("preencheu_txt_telefone"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_complemento", AnalyticsUtils.LabelWithUf("clicou_btn_complemento-cadastro_continuar"));
        } else {
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("preencheu_txt_nome"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("preencheu_txt_email"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("preencheu_txt_telefone"));
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("clicou_btn_complemento-cadastro_continuar"));
        }

        mPresenter.makeOrUpdateRegister(name, email, phone);
    }

    @OnClick(R.id.register_complement_btn_logout)
    public void logout() {
        AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("clicou_btn_sair-desta-conta"));
        // Clears purchases and the stored login before starting ValidateDocumentActivity. The
        // flags clear the task, so the user cannot go back into this screen.
        mPresenter.clearPurchases();
        PreferencesWrapper.getInstance().clearLogin();
        Intent intent = new Intent(getContext(), ValidateDocumentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnCheckedChanged(R.id.register_complement_switch_accept_terms)
    public void switchAcceptTermsChanged(boolean isChecked) {
        // The null check is needed because unboxing a null Boolean throws NullPointerException.
        if (mSwitchShouldTakeEffect != null && mSwitchShouldTakeEffect) {
            AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("arrastou_btn"));
            // The message depends on the new state: checked asks to activate the digital account,
            // unchecked asks to leave it.
            showConfirmDialog("Confirmação", ((isChecked) ? "Tem certeza que deseja ativar a conta digital?" : "Tem certeza que deseja sair do conta digital?"));
        }
    }

    //## OVERRIDE METHODS
    //##########################################################################################################

    @Override
    public void hideKeyboard() {
        GUIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void showButtonLogin() {
        mContainerFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideButtonLogin() {
        mContainerFooter.setVisibility(View.GONE);
    }

    @Override
    public void updateOnlineAccountStatus() {
        // Hides loading without touching the switch, unlike hideLoading below.
        super.hideLoading();
    }

    @Override
    public void hideLoading() {
        // Flips the switch once with the flag off, so no confirmation opens, and then hides
        // loading. hideLoadingWithoutToggle skips the flip.
        mSwitchShouldTakeEffect = false;
        mSwitchAcceptTerms.toggle();
        mSwitchShouldTakeEffect = true;
        super.hideLoading();
    }

    @Override
    public void hideLoadingWithoutToggle() {
        super.hideLoading();
    }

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

    //## PRIVATE METHODS
    //##########################################################################################################

    /**
     * Validate full form
     * @return valid ?
     */
    private boolean validateFormOk() {
        // Called by the shared watcher on every edit. The form is valid only when the name is
        // non-empty and both the email and the phone pass ValidatorUtils.
        String userName = mEdtName.getText().toString();
        String email = mEdtEmail.getText().toString();
        String phone = mEdtPhone.getText().toString();

        return (
                StringUtils.isNotEmpty(userName)
                        && ValidatorUtils.isValidEmail(email)
                        && ValidatorUtils.isValidPhone(phone)
        );
    }

    public void makeTermsClickable() {
        String text = getContext().getString(R.string.register_complement_text_terms_subtitle);
        SpannableString spannableString = new SpannableString(text);
        // The span runs from the first "termos" to the end of the string, so the whole rest of the
        // text is tappable.
        int firstPosition = text.indexOf("termos");
        spannableString.setSpan(new ClickableTerms(), firstPosition, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextViewTermsSubtitle.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it onClick never
        // runs.
        mTextViewTermsSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //## INNER CLASSES
    //##########################################################################################################


    class ClickableTerms extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            String url = getContext().getString(R.string.online_account_terms_website);
            // The terms address from resources is appended as the url parameter of a
            // document-viewer page, which opens in the web-view activity.
            String urlDoc = Uri.parse("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url).toString();
            ActivityActionsUtils.startWebViewActivity(getContext(), urlDoc, R.string.online_account_terms_title, "Tela de termos de uso da conta online");
            // Redraws the text so the span's draw state is applied again after the tap.
            widget.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the primary color with no underline, replacing the default link
            // style from super.
            ds.setColor(ContextCompat.getColor(getContext(), R.color.primary));
            ds.setUnderlineText(false);
        }
    }

}
