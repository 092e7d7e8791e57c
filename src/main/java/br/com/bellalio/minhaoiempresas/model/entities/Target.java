package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * Class used to interpret the authentication flow.
 */
public enum Target {
    /**
     * Renaming a constant breaks any valueOf lookup that uses its old name.
     */
    DIALOG_MESSAGE,
    SCREEN_VALIDATE_SMS_CODE,
    SCREEN_VALIDATE_VOICE_CODE,
    SCREEN_CNPJ_NOT_FOUND,
    SCREEN_LOGIN_BY_PHONE,
    SCREEN_REGISTER,
    SCREEN_CONFIRM_REGISTER,
    SCREEN_HOME, SCREEN_HOME_TOMBAMENTO
}
