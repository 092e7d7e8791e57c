/*
 * Enables or disables one button on every text change according to a validation callback. A single
 * instance can be attached to several fields, as the telesales form does, so the callback should
 * check the whole form.
 */
package br.com.bellalio.minhaoiempresas.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public class ValidateWatcher implements TextWatcher {

    private Button mBtn;
    private OnValidationOk mOnValidationOk;

    public ValidateWatcher(OnValidationOk onValidationOk, Button btn) {
        mBtn = btn;
        mOnValidationOk = onValidationOk;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs during the change, before afterTextChanged, and re-evaluates the callback each time
        // rather than caching a result.
        if(mOnValidationOk.validateOk()){
            mBtn.setEnabled(true);
        }else{
            mBtn.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Implemented by the screen that owns the fields; returns true only when the whole form is
     * valid.
     */
    public interface OnValidationOk{

        boolean validateOk();
    }
}
