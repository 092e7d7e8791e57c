/*
 * Switches the phone field between a mobile mask and a fixed-line mask by adding and removing
 * MaskEditTextChangedListener instances on the same EditText. The mobile mask is registered in the
 * constructor; on each change, at certain lengths, the watcher reads the digit after the two-digit
 * area code and swaps masks when that digit disagrees with isCurrentMobileMask. The flag records
 * which mask is registered, so each mask is added at most once.
 */
package br.com.bellalio.minhaoiempresas.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.bellalio.minhaoiempresas.utils.StringUtils;

/**
 * Aplica máscara de Telefone e Móvel
 * conforme o tipo do número digitado
 */
public class ApplyMaskPhoneWatcher implements TextWatcher{

    private static int POSITION_FIRST_NUMBER = 3;
    /**
     * 11 is a full mobile number and 10 a full fixed-line number, both with the two-digit area
     * code.
     */
    private static int LENGTH_MAX_PHONE = 11; // DDD + 9 digits
    private static int LENGTH_PHONE = 10; // DDD + 8 digits
    private EditText mEditText;
    private boolean isCurrentMobileMask = true;
    private MaskEditTextChangedListener mMaskPhone;
    private MaskEditTextChangedListener mMaskMobile;

    /**
     * The mobile mask is added here, before the caller adds this watcher, so it sits earlier in
     * the field's listener list.
     */
    public ApplyMaskPhoneWatcher(EditText editText){
        mEditText = editText;
        mMaskMobile = new MaskEditTextChangedListener("(##)$#########", mEditText);
        mEditText.addTextChangedListener(mMaskMobile);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = StringUtils.normalize(mEditText.getText().toString());
        // Checks only when the third character appears (length 3) or a full number is present (10
        // or 11), not on every keystroke.
        if(value.length() == POSITION_FIRST_NUMBER || value.length() == LENGTH_PHONE || value.length() == LENGTH_MAX_PHONE){
            // The character at index 2 comes right after the area code; for normalized text "113"
            // it is 3, which is at most 6 and selects the fixed-line mask, while "119" gives 9 and
            // selects the mobile mask.
            Integer numero = Integer.valueOf(value.substring(2, POSITION_FIRST_NUMBER));
            if(numero > 6 && !isCurrentMobileMask){
                mEditText.removeTextChangedListener(mMaskPhone);
                mEditText.addTextChangedListener(mMaskMobile);
                isCurrentMobileMask = true;
                return;
            }else if(numero <= 6 && isCurrentMobileMask){
                mEditText.removeTextChangedListener(mMaskMobile);
                // The fixed-line mask is built lazily on first need and reused on later switches.
                if(mMaskPhone == null) {
                    mMaskPhone = new MaskEditTextChangedListener("(##)$########", mEditText);
                }
                isCurrentMobileMask = false;
                mEditText.addTextChangedListener(mMaskPhone);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
