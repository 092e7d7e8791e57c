/*
 * Receives the CompanyProfile requested by MapsActivity.setupActionBar and, when it has a logo
 * URL, asks the activity's IconManager for that image. It wraps itself in an IconLoadCallback so
 * the activity, action bar and profile name stay reachable for the icon and title update.
 */
package org.fenberex.dialmyapp.activities;

import android.app.ActionBar;

import company.profiles.CompanyProfile;

import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;

public class ProfileCallback extends ITypedCallback<CompanyProfile> {
    public final MapsActivity mapsActivity;
    public final ActionBar actionBar;
    public final String profileName;

    public ProfileCallback(MapsActivity mapsActivity, ActionBar actionBar, String profileName) {
        this.mapsActivity = mapsActivity;
        this.actionBar = actionBar;
        this.profileName = profileName;
    }

    @Override
    public void onSucceed(CompanyProfile companyProfile) {
        // Without a logo URL nothing is loaded, so no icon or title is set along this path.
        if (companyProfile.getLogoUrl() != null) {
            IconManager iconManager = mapsActivity.iconManager;
            iconManager.getData(companyProfile.getLogoUrl(), new IconLoadCallback(this));
        }
    }
}
