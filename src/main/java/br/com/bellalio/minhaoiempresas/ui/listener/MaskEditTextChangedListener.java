package br.com.bellalio.minhaoiempresas.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.bellalio.minhaoiempresas.utils.MaskUtils;

/**
 * Rewrites the field's text through a mask as the user types. '#' takes the next character of the
 * unmasked text, '$' stands for a space and any other mask character is copied; a mask character
 * is written only while typed characters remain to follow it, so "#####-###" shows "12345" for
 * 12345 and "12345-6" for 123456. Characters beyond the mask are dropped.
 */
public class MaskEditTextChangedListener implements TextWatcher {

    private final String mMask;
    private final EditText mEditText;
    private boolean isUpdating;

    public MaskEditTextChangedListener(String mask, EditText editText) {
        mMask = mask;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below calls back into this watcher; that nested call is skipped.
        if (isUpdating) {
            return;
        }

        String text = MaskUtils.unmask(s.toString());
        StringBuilder masked = new StringBuilder();
        int textIndex = 0;
        for (char m : mMask.toCharArray()) {
            if (textIndex >= text.length()) {
                break;
            }
            if (m == '#') {
                masked.append(text.charAt(textIndex++));
            } else {
                masked.append(m == '$' ? ' ' : m);
            }
        }

        if (!masked.toString().equals(s.toString())) {
            isUpdating = true;
            mEditText.setText(masked);
            mEditText.setSelection(masked.length());
            isUpdating = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
