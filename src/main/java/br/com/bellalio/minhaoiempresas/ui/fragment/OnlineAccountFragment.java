package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccount;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.mvp.presenter.OnlineAccountPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.OnlineAccountView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DateUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

/**
 * Online Account Fragment
 * This fragment shows the screen with terms of online account and the option
 */

public class OnlineAccountFragment extends BaseFragment implements OnlineAccountView {

    @BindView(R.id.online_account_info_text)
    protected TextView mTextViewInfo;

    @BindView(R.id.online_account_accept_terms_checkbox)
    protected CheckBox mCheckBoxAcceptTerms;

    @BindView(R.id.online_account_accept_terms_text)
    protected TextView mTextViewAcceptTerms;

    @BindView(R.id.online_account_accep_terms_button)
    protected Button mButtonAcceptTerms;

    @BindView(R.id.online_account_waiting_title)
    protected TextView mTextViewWaitingTitle;

    @BindView(R.id.online_account_waiting_message)
    protected TextView mTextViewWaitingMessage;

    private OnlineAccountPresenter mPresenter;

    private OnlineAccountOriginEnum mOnlineAccountOrigin;

    public static Fragment newInstance(){
        return new OnlineAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online - Aderir Conta");

        mPresenter = new OnlineAccountPresenter();
        // Arguments are read here, once the fragment is attached. Fragments made by newInstance
        // carry no arguments, so the origin stays null and null is passed to the presenter.
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_online_account);

        // Runs after the layout is set up, so the presenter can call the view methods below on
        // existing views.
        mPresenter.onCreate(this);
        setToolbarTitle(getContext().getString(R.string.online_account_toolbar_title));

        // Removes the background color from the click in the text
        mTextViewAcceptTerms.setHighlightColor(Color.TRANSPARENT);

        // Sets the info text
        setInfoText("Ajude o meio ambiente e evite o desperdício de papel. Para sua praticidade, um e-mail e SMS te avisam que a sua fatura já está disponível.\n\n" +
                "Confira todas os benefícios de ativar a conta digital.");

        return rootView;
    }

    /**
     * Method to load the arguments sent to this fragment
     */
    private void loadArguments() {
        // Checks if there is arguments and if exists the online account origin argument
        if(getArguments() != null && getArguments().getSerializable("PARAM_ONLINE_ACCOUNT_ORIGIN") != null &&
                getArguments().getSerializable("PARAM_ONLINE_ACCOUNT_ORIGIN").getClass().equals(OnlineAccountOriginEnum.class)){
            // Only set when the argument's class is exactly OnlineAccountOriginEnum. Any other
            // value leaves the origin null rather than failing on the cast.
            mOnlineAccountOrigin = (OnlineAccountOriginEnum) getArguments().getSerializable("PARAM_ONLINE_ACCOUNT_ORIGIN");
        }
    }

    /**
     * Method to make some text clickable
     * @param fullText Full text with the text that will be only clickable and the others clickable and will change the checkbox state
     */
    private SpannableString getClickableTermsFromText(String fullText){
        SpannableString spannableString = new SpannableString(fullText);

        // Gets the index of the string "termos"
        int i_index = fullText.indexOf("termos");

        // Sets the clickable span to the text to open the terms screen
        spannableString.setSpan(new ClickableTerms(), i_index, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets the clickable span to check or uncheck the terms
        spannableString.setSpan(new CheckableTerms(), 0, i_index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Method to check if the user accepted the terms
     */
    @OnCheckedChanged(R.id.online_account_accept_terms_checkbox)
    public void toggleAccepTermsCheckbox(boolean checked){
        AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("clicou_chk"));

        // Keeps the request button enabled only while the terms are accepted. Tapping the terms
        // text also reaches this method, because it toggles the checkbox.
        if(checked){
            enableAcceptTermsButton();
        }else{
            disableAcceptTermsButton();
        }
    }

    /**
     * Method to request the online account service
     */
    @OnClick(R.id.online_account_accep_terms_button)
    public void acceptTermsButtonClicked() {
        AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("clicou_btn_solicitar-ativacao"));

        // The loading dialog is shown before the request starts. The presenter gets the live
        // checkbox state, not a cached value.
        showLoading("Aguarde", "Enviando solicitação...");
        mPresenter.toggleOnlineAccountActivation(mCheckBoxAcceptTerms.isChecked(), mOnlineAccountOrigin);
    }

    /*
    * VIEW METHODS
     */

    @Override
    public void setInfoText(String text) {
        mTextViewInfo.setText(text);
    }

    @Override
    public void enableAcceptTermsButton() {
        mButtonAcceptTerms.setEnabled(true);
    }

    @Override
    public void disableAcceptTermsButton() {
        mButtonAcceptTerms.setEnabled(false);
    }

    @Override
    public void showInactiveLayout() {
        // Makes the checkbox, the text and the button visible and hides the texts waiting for activation or deactivation
        mCheckBoxAcceptTerms.setVisibility(View.VISIBLE);
        mTextViewAcceptTerms.setVisibility(View.VISIBLE);
        mButtonAcceptTerms.setVisibility(View.VISIBLE);

        // Makes the terms clickable
        makeTermsClickable();

        // Checks if the checkbox is checked
        if(mCheckBoxAcceptTerms.isChecked()){
            enableAcceptTermsButton();
        }else {
            disableAcceptTermsButton();
        }

        // Hides the texts waiting for activation or deactivation
        mTextViewWaitingTitle.setVisibility(View.GONE);
        mTextViewWaitingMessage.setVisibility(View.GONE);
    }

    @Override
    public void showWaitingLayout(boolean isAccessedByOnlineAccount) {
        // Hides the checkbox, the text and the button
        mCheckBoxAcceptTerms.setVisibility(View.GONE);
        mTextViewAcceptTerms.setVisibility(View.GONE);
        mButtonAcceptTerms.setVisibility(View.GONE);

        // Shows the texts waiting for activation or deactivation
        mTextViewWaitingTitle.setVisibility(View.VISIBLE);
        mTextViewWaitingMessage.setVisibility(View.VISIBLE);

        // Assumes the stored home, company and online account are all present. Any null in this
        // chain throws here.
        OnlineAccount onlineAccount = PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount();

        // Sets the message
        mTextViewWaitingMessage.setText("Sua solicitação foi enviada em: " + DateUtils.format(onlineAccount.getUpdatedAt())
                + " às " + DateUtils.formatTime(onlineAccount.formattedUpdatedAt()) + "h.\nAguarde o processo da " +
                (isAccessedByOnlineAccount ? "ativação" : "desativação") + " da conta digital que ocorre em até 72 horas da solicitação.");
    }

    @Override
    public void makeTermsClickable() {
        // Gets the terms full text
        String fullText = getContext().getString(R.string.online_account_terms_text);

        // Sets the clickable texts with listeners
        mTextViewAcceptTerms.setText(getClickableTermsFromText(fullText));
        // Without LinkMovementMethod the TextView never dispatches touches to the ClickableSpans,
        // so neither span would react.
        mTextViewAcceptTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Class to show the terms screen
     */
    class ClickableTerms extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            // Gets the terms website URL
            String termsWebsite = getContext().getString(R.string.online_account_terms_website);

            // Opens the web view activity with the terms in URL
            ActivityActionsUtils.startWebViewActivity(getContext(), Uri.parse("http://drive.google.com/viewerng/viewer?embedded=true&url=" + termsWebsite).toString(),
                    R.string.online_account_terms_title, "Tela de termos de uso da conta online");
            widget.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // Change the text color to the primary color
            ds.setColor(ContextCompat.getColor(getContext(), R.color.primary));

            // Shows the text without underline
            ds.setUnderlineText(false);
        }
    }

    /**
     * Class to check the terms
     */
    class CheckableTerms extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            // Changes the checkbox status
            mCheckBoxAcceptTerms.toggle();
            widget.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // Change the text color to the secondary text color
            ds.setColor(ContextCompat.getColor(getContext(), R.color.text_secondary));

            // Shows the text without underline
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // Tracked when the result dialog is shown, before the user confirms it.
        AnalyticsUtils.sendTracker(getContext(), "Screen Conta Online - Aderiu Conta");

        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AnalyticsUtils.sendEvent(getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_ok"));

                // Opens Online Account Active activity
                ActivityActionsUtils.startOnlineAccountActiveActivity(getContext());
                // The current activity is finished after the next one starts, so Back does not
                // return to the terms screen.
                getActivity().finish();
            }
        }, getActivity().getString(R.string.online_account_dialog_button_message).toUpperCase()).show();
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        // Creates the listener for the message
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the given listener of the pressed button
                DialogInterface.OnClickListener given = which == DialogInterface.BUTTON_NEGATIVE ? negativeListener
                        : which == DialogInterface.BUTTON_NEUTRAL ? neutralListener : positiveListener;
                if (given != null) given.onClick(dialog, which);
                dialog.dismiss();

                // Opens Online Account Active activity
                ActivityActionsUtils.startOnlineAccountActiveActivity(getContext());
                getActivity().finish();
            }
        };

        super.showRatingMessage(title, message, listener, listener, listener);
    }

    // Overrides the BaseFragment methods
    @Override
    public void onStart() {
        super.onStart();
        // Presenter start, stop and destroy follow the fragment's own lifecycle calls, each after
        // super.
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
