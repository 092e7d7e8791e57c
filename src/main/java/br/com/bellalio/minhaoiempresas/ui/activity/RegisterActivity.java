/*
 * Picks the first screen of the registration flow from a stored flag: the confirmation fragment
 * when "NEED_CONFIRM_REGISTER" is true, otherwise the register fragment. The fragment is placed
 * only on first creation, and the toolbar's up arrow acts as back.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.RegisterConfirmFragment;
import br.com.bellalio.minhaoiempresas.ui.fragment.RegisterFragment;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/**
 * RegisterActivity
 *
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) {

            PreferencesWrapper instance = PreferencesWrapper.getInstance();

            if(instance.getBoolean("NEED_CONFIRM_REGISTER", false)){
                setMainFragment(RegisterConfirmFragment.newInstance(), false);
            }else{
                // The "PARAM_UPDATE_REGISTER" extra defaults to false when the intent lacks it.
                setMainFragment(RegisterFragment.newInstance(getIntent().getBooleanExtra("PARAM_UPDATE_REGISTER", false)), false);
            }
        }

        showUpNavigation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other menu items are reported as not handled, and the base implementation is never
        // called for them.
        return false;
    }
}
