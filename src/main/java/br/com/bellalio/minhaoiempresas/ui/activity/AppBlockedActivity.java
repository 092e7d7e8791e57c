package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

/**
 * Shown when the server blocks this app version. It is the only screen left in the task and
 * offers the update address from PARAM_UPDATE_VERSION_URL; Back leaves the app.
 */
public class AppBlockedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_app_blocked);
        AnalyticsUtils.sendTracker(getApplication(), "Tela de bloqueio");
        setToolbarTitle(getString(R.string.app_name));

        final String updateUrl = getIntent().getStringExtra("PARAM_UPDATE_VERSION_URL");

        TextView txtUrl = findViewById(R.id.app_blocked_txt_url);
        txtUrl.setText(updateUrl);

        Button btnUpdate = findViewById(R.id.app_blocked_btn_update);
        // Without an address there is nothing to open, so the button is hidden.
        if (TextUtils.isEmpty(updateUrl)) {
            btnUpdate.setVisibility(View.GONE);
        } else {
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                }
            });
        }
    }
}
