/*
 * Callback contract for components that react to the back action.
 */
package br.com.bellalio.minhaoiempresas.ui.utils;

public interface OnBackPressed {

    void onBackPressed();

}
