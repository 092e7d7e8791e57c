package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

public interface CheckRegisterUseCase {
    /**
     * Needs an Android Context along with the company document and the register email, and
     * returns nothing.
     */
    void checkRegister(Context context, String document, String email);
}
