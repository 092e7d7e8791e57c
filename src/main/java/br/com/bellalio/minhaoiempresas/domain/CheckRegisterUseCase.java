package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

public interface CheckRegisterUseCase {
    /**
     * Needs an Android Context along with the CNPJ and phone, and returns nothing.
     */
    void checkRegister(Context context, String cnpj, String phone);
}
