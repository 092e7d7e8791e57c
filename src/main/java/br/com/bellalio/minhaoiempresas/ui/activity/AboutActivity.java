package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

/**
 * About screen: the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_about);
        AnalyticsUtils.sendTracker(getApplication(), "Screen Servi\u00e7os - Sobre");
        setToolbarTitle("Sobre");
        showUpNavigation();

        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        TextView txtVersion = findViewById(R.id.about_txt_version);
        txtVersion.setText(getString(R.string.app_name) + " " + version);
    }
}
