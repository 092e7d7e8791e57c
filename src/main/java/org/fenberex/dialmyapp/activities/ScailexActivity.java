/*
 * Opens a web view for the "SUNY" company profile, filling the "url" and "icon" extras before
 * calling the base onReady. The URL is the profile's own view URL when present, otherwise a fixed
 * page under the API server's assets, and the icon is set only when the profile exists.
 */
package org.fenberex.dialmyapp.activities;

import android.content.Intent;

import company.profiles.CompanyProfile;

import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.company.CompanyProfileManager;

public class ScailexActivity extends LucyAwareActivity {

    public CompanyProfileManager companyProfileManager;

    @Override
    public void onReady() {

        CompanyProfile cp = companyProfileManager.getProfileInfo("SUNY");

        String url;
        if(cp != null && cp.getProfileViewUrl() != null)
            url = cp.getProfileViewUrl();
        else
            url = "http://" + RestClientConfiguration.getAPIServerHost(getApplicationContext()) + "/assets/wellknown/scailex/main.html";

        Intent intent = getIntent();
        if(cp != null)
            intent.putExtra("icon", cp.getLogoUrl());
        intent.putExtra("url", url);

        super.onReady();
    }

    @Override
    public boolean usesWideLayout() {
        return true;
    }
}
