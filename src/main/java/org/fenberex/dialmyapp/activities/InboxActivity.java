package org.fenberex.dialmyapp.activities;

import android.content.Intent;

import org.fenberex.dialmyapp.app.ContextWrapperEx;

/**
 * The inbox page with the messages of every company, opened from the summary notification when
 * unread messages come from more than one company.
 */
public class InboxActivity extends NotificationActivity {
    /**
     * Set when the app's first launch has been handled; the next inbox page is told so once
     * through the "firstLaunch" shared property.
     */
    public static volatile boolean firstLaunch;

    public static Intent createIntent(ContextWrapperEx context) {
        Intent intent = new Intent(context, InboxActivity.class)
                .putExtra("url", ViewProfileActivity.getAssetsUrl(context) + "/lucy/inbox.html");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onReady() {
        if (firstLaunch) {
            firstLaunch = false;
            lucyConnector.setSharedProp("firstLaunch", "true");
        }
        super.onReady();
    }
}
