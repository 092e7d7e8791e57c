/*
 * Opens a company profile's chat in a web view activity. openChat fetches the profile
 * asynchronously and starts the chat only when a profile comes back. buildChatIntent, which
 * PopupActivity also uses, chooses the chat URL and packs it with the logo and profile key.
 */
package org.fenberex.dialmyapp.activities;

import android.content.Intent;
import android.text.TextUtils;

import company.profiles.CompanyProfile;

import org.json.JSONObject;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class ViewChatActivity extends NotificationActivity {
    public static void openChat(final CompanyProfileManager profileManager, final String key) {
        profileManager.requestProfile(
                key, new ITypedCallback<CompanyProfile>() {
                    @Override
                    public void onSucceed(CompanyProfile pp) {
                        if (pp != null) {
                            Intent intent = buildChatIntent(profileManager, pp);
                            profileManager.startActivity(intent);
                        }
                    }
                });
    }

    public static Intent buildChatIntent(
            CompanyProfileManager pManager,
            CompanyProfile profile
    ) {
        String key = profile.getProfileKey();
        JSONObject profileJson = profile.getProfileJson();

        // URLs are chosen in this order: the profile JSON's "chat-url", then the profile's view
        // URL, then the standard profile page for the encoded key.
        String url = profileJson.optString("chat-url");

        if(TextUtils.isEmpty(url)) {
            url = ViewProfileActivity.getProfileUrlPrefix(pManager.application.getApplicationContext()) +
                    MessageManager.encodeForUrl(profile.getProfileKey());

            String viewUrl = profile.getProfileViewUrl();
            if(viewUrl != null)
                url = viewUrl;
        }

        if (url.indexOf('#') == -1) {
            url += "#/messages";
        }

        Intent intent = new Intent(pManager.application, ViewChatActivity.class).
                putExtra("icon", profile.getLogoUrl()).
                putExtra("title", key).
                putExtra("url", url);

        // NEW_TASK is needed because the intent is built on the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }
}
