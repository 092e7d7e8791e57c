package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.LoginPhoneFragment;

/**
 * Phone login. It starts on LoginPhoneFragment, which moves on to the code or the fiber check
 * fragment with Back returning to the phone step.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the current step itself.
        if (savedInstanceState == null) {
            setMainFragment(LoginPhoneFragment.newInstance());
        }

        showUpNavigation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow steps back like Back, so it returns from a later step to the phone step.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
