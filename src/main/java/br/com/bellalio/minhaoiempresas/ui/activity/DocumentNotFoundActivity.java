/*
 * Shows DocumentNotFoundFragment for the document passed in PARAM_DOCUMENT and logs an analytics
 * screen view on every creation. Back and the up arrow both close the screen, but only back sends
 * the analytics event.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.DocumentNotFoundFragment;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class DocumentNotFoundActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.sendTracker(getApplication(), "Screen Cadastro \u2010 N\u00e3o Cliente");
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores it with its arguments.
        if(savedInstanceState == null) {
            // If the extra is absent this is null, and it is passed to the fragment as is.
            String document = getIntent().getStringExtra("PARAM_DOCUMENT");
            setMainFragment(DocumentNotFoundFragment.newInstance(document));
        }
        showUpNavigation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after the parent has already handled back.
        AnalyticsUtils.sendEvent(getApplication(), "cadastro_nao\u2010cliente", AnalyticsUtils.LabelWithUf(
                "clicou_btn_voltar"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes the screen directly, so it does not send the back event
                // that onBackPressed sends.
                finish();
                return true;
        }

        // Other menu items are not handled here, and their selection is not passed to the parent.
        return false;
    }

}
