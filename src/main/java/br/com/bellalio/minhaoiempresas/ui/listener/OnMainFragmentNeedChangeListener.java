/*
 * Callback through which a fragment asks its host to replace the main fragment, with an overload
 * that chooses whether the change is added to the back stack.
 */
package br.com.bellalio.minhaoiempresas.ui.listener;

import androidx.fragment.app.Fragment;

public interface OnMainFragmentNeedChangeListener {

    void replaceMainFragment(Fragment fragment);

    void replaceMainFragment(Fragment fragment, boolean addBackStack);
}
