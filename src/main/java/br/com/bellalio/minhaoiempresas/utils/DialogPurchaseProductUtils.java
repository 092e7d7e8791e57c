/*
 * Builds the purchase-flow dialogs from inflated layouts. Each one is created through
 * DialogUtils.createDialog(activity, view), which makes it non-cancelable, so only the buttons
 * wired here can close it. Each button handler may send an analytics event, hides the soft
 * keyboard, may report the choice to a presenter callback, and then dismisses the dialog. The
 * postal-code entry dialog masks its input and only allows confirming a complete code, while the
 * other dialogs show a confirmation, a warning or a plain message.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailPresenter;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListPresenter;
import br.com.bellalio.minhaoiempresas.model.entities.CreditDataTypeEnum;
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener;

public class DialogPurchaseProductUtils {

    /**
     * Asks for a new postal code. Only OK forwards the typed text to the callback; Cancel just
     * closes the dialog.
     */
    public static void showPostalCodeChangeDialog(final Activity activity, ViewGroup root, final PurchaseProductListPresenter.postalCodeChangePressedInterface postalCodeChangePressedInterface) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_request_address, root, false);

        final EditText postalCodeEditText = view.findViewById(R.id.purchase_dialog_address_change_address_edt_cep);

        // The mask has five digit placeholders, a hyphen and three more placeholders, which is
        // nine characters in all.
        postalCodeEditText.addTextChangedListener(new MaskEditTextChangedListener("#####-###", postalCodeEditText));

        final Button btnOk = view.findViewById(R.id.purchase_dialog_address_btn_ok);
        // Starts disabled because the field is empty; the watcher below is the only thing that
        // enables it.
        btnOk.setEnabled(false);

        postalCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nine matches the full length of the mask, so "12345-678" enables OK and
                // "12345-67" disables it again.
                if (s.length() == 9) {
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setEnabled(false);
                }
            }
        });

        Button btnCancel = view.findViewById(R.id.purchase_dialog_address_btn_cancel);

        // The dialog is created before the click listeners so that they can capture it and dismiss
        // it.
        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "filled" event is sent on every Cancel press, whatever the field holds, and
                // it is followed by the click event.
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_nova‐compra_cep", AnalyticsUtils.LabelWithUf("preencheu_txt_informe-cep"));
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_nova‐compra_cep", AnalyticsUtils.LabelWithUf("clicou_btn_informe-cep_cancelar"));
                // Uses the focused view of the dialog because the EditText lives in the dialog's
                // window, not in the activity's window.
                GUIUtils.hideKeyboardOnDialog(activity, dialog);
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_nova‐compra_cep", AnalyticsUtils.LabelWithUf("preencheu_txt_informe-cep"));
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_nova‐compra_cep", AnalyticsUtils.LabelWithUf("clicou_btn_informe-cep_ok"));
                GUIUtils.hideKeyboardOnDialog(activity, dialog);
                // The callback receives the masked text with its hyphen, such as "12345-678". It
                // runs before dismiss.
                postalCodeChangePressedInterface.onPostalCodeDialogOkPressed(postalCodeEditText.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks the user to confirm a postal code, with three outcomes: confirm, change, or close
     * without any callback.
     */
    public static void showPostalCodeConfirmationDialog(final Activity activity, ViewGroup root, String postalCode, final PurchaseProductDetailPresenter.postalCodeConfirmationDialogInterface postalCodeConfirmationDialogInterface) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_purchase_address_confirmation, root, false);

        TextView textView = view.findViewById(R.id.purchase_confirm_address_dialog_txt_message);
        // The postal code goes into the string resource exactly as passed; no formatCep is applied
        // here.
        textView.setText(String.format(activity.getString(R.string.purchase_dialog_postal_code_confirmation), postalCode));

        Button btnOk = view.findViewById(R.id.purchase_confirm_address_dialog_btn_ok);
        // The view with the _cancel id serves as the change button, and the one with the _close id
        // serves as the plain cancel.
        Button btnChange = view.findViewById(R.id.purchase_confirm_address_dialog_btn_cancel);
        Button btnCancel = view.findViewById(R.id.purchase_confirm_address_dialog_btn_close);

        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_produto_confirmacao‐cep", AnalyticsUtils.LabelWithUf("clicou_btn_trocar-cep"));
                GUIUtils.hideKeyboard(activity);
                // The change request reaches the presenter before the dialog is dismissed.
                postalCodeConfirmationDialogInterface.onPostalCodeChangePressed();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_produto_confirmacao‐cep", AnalyticsUtils.LabelWithUf("clicou_btn_cancelar"));
                GUIUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_produto_confirmacao‐cep", AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
                GUIUtils.hideKeyboard(activity);
                postalCodeConfirmationDialogInterface.onPostalCodeConfirmationPressed();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the confirmation layout to warn that the cart already holds a different postal code.
     */
    public static void showDifferentPostalCodeDialog(final Activity activity, ViewGroup root, final String cartPostalCode, String newPostalCode, final PurchaseProductDetailPresenter.postalCodeCartWarnDialogInterface postalCodeCartWarnDialogInterface) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_purchase_address_confirmation, root, false);

        TextView textViewTitle = view.findViewById(R.id.purchase_confirm_address_dialog_txt_title);
        textViewTitle.setText(String.format("Atenção"));

        TextView textView = view.findViewById(R.id.purchase_confirm_address_dialog_txt_message);
        // Unlike the confirmation dialog, this one formats the cart code with
        // StringUtils.formatCep before inserting it.
        textView.setText(String.format(activity.getString(R.string.purchase_product_detail_different_postal_code), StringUtils.formatCep(cartPostalCode)));

        Button btnOk = view.findViewById(R.id.purchase_confirm_address_dialog_btn_ok);
        Button btnChange = view.findViewById(R.id.purchase_confirm_address_dialog_btn_cancel);
        Button btnCancel = view.findViewById(R.id.purchase_confirm_address_dialog_btn_close);

        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GUIUtils.hideKeyboard(activity);
                // Hands the cart's postal code, not the new one, back to the presenter.
                postalCodeCartWarnDialogInterface.onPostalCodeWarnChangePressed(cartPostalCode);
                dialog.dismiss();
            }
        });

        // The close button is hidden, so only OK, which just dismisses without a callback, and
        // change remain.
        btnCancel.setVisibility(View.GONE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GUIUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a title and a message exactly as given, with a single OK button that closes the
     * dialog.
     */
    public static void showSimpleTextDialog(final Activity activity, ViewGroup root, final String title, final String message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_simple_message, root, false);

        TextView titleTextView = view.findViewById(R.id.dialog_simple_message_title);
        titleTextView.setText(title);

        TextView textView = view.findViewById(R.id.dialog_simple_message_message);
        textView.setText(message);

        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        // Looks the button up by the confirmation layout's OK id, so dialog_simple_message must
        // contain a view with that id.
        Button btnOk = view.findViewById(R.id.purchase_confirm_address_dialog_btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GUIUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows an identity-check notice whose text grows with the current credit data type.
     */
    public static void showUserInfoWarnDialog(final Activity activity, final ViewGroup root) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.dialog_purchase_info, root, false);

        final TextView textViewTitle = view.findViewById(R.id.purchase_check_info_text);
        Context context = view.getContext();
        String textComplement =  context.getString(R.string.purchase_check_info_text);
        // TIPO_1 and TIPO_2 append the CPF complement. TIPO_1 then also appends the accounts
        // complement, so TIPO_1 gives base + CPF + accounts, TIPO_2 gives base + CPF, and any
        // other type shows only the base text.
        if (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_1 || CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_2) {
            textComplement += context.getString(R.string.purchase_check_info_text_complement_cpf);
        }

        if (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_1) {
            textComplement += context.getString(R.string.purchase_check_info_text_complement_accounts);
        }

        textViewTitle.setText(textComplement);

        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        final Button btnOk = view.findViewById(R.id.purchase_confirm_address_dialog_btn_ok);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK only logs the event, hides the keyboard and closes the dialog; no
                    // callback is notified.
                    AnalyticsUtils.sendEvent(activity.getApplication(), "quero‐comprar_documentacao_verificacao‐de‐identidade", AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
                    GUIUtils.hideKeyboard(activity);
                    dialog.dismiss();
                }
            });
            dialog.show();
    }
}
