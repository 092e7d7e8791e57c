/*
 * Turns a profile message into the intent that shows it, and hosts the message popup itself.
 * buildIntent picks one of three targets: the profile's chat screen when the message has no URL,
 * an external viewer when its target is "browser", or this activity otherwise, carrying the sender
 * and per-profile message id. launch adds the wake-up choice, which onCreate reads back to light
 * the screen over the lock screen. onReady uses the sender and id extras to clear the message's
 * unread state before the base class continues.
 */
package org.fenberex.dialmyapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import sdk.core.model.message.ProfileMessage;
import company.profiles.CompanyProfile;

import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoveryManager;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;

public class PopupActivity extends NotificationActivity {
    public MessageManager messageManager;

    @Override
    public void onReady() {
        Intent intent = getIntent();
        String jid = intent.getStringExtra("from");
        int id = intent.getIntExtra("id", -239);
        // The "from" and "id" extras are the ones buildIntent writes for this activity's own
        // intents, and the unread flag is cleared before super.onReady runs.
        messageManager.setProfileUnread(jid, id, false);

        super.onReady();
    }

    public static String wakeUpDeviceExtra = "extraWakeUpDevice";

    public static void launch(
            CompanyProfileManager profiles,
            ProfileMessage message,
            boolean wakeUpDevice
    ) {
        Intent intent = buildIntent(profiles, message);
        // onCreate reads this back, and a missing extra counts as false, so an intent from
        // launchWithoutWakeUp or a plain buildIntent leaves the screen alone.
        intent.putExtra(wakeUpDeviceExtra, wakeUpDevice);
        profiles.startActivity(intent);
    }

    public static void launchWithoutWakeUp(
            CompanyProfileManager profiles,
            ProfileMessage message
    ) {
        launch(profiles, message, false);
    }

    public static Intent buildIntent(CompanyProfileManager profiles, ProfileMessage message) {
        String url = message.getUrl();
        String jid = message.json.optString("from");
        String customIcon = message.getIcon();

        Intent intent;
        if(TextUtils.isEmpty(url)) {
            CompanyProfile profile = profiles.getProfileInfo(jid);
            intent = ViewChatActivity.buildChatIntent(profiles, profile);
        } else {
            BaseApplication app = profiles.application;
            if("browser".equals(message.getTarget())) {
                // Any app that handles ACTION_VIEW for the URL can open it; it gets this package
                // as the application id and the device id in the "x-dma-id" request header.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, app.get(DiscoveryManager.class).getMyPackage());
                Bundle headers = new Bundle();
                headers.putString("x-dma-id", app.getDeviceId_2());
                intent.putExtra(Browser.EXTRA_HEADERS, headers);
            } else {
                intent = new Intent(app, PopupActivity.class)
                        .putExtra("title", jid)
                        .putExtra("url", url)
                        .putExtra("icon", customIcon);

                intent.putExtra("from", jid).putExtra("id", message.json.optInt("idInProfile"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // setFlags above replaced all flags, and NEW_TASK is added here for both URL cases,
            // while the chat intent from buildChatIntent already carries NEW_TASK and CLEAR_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent.getBooleanExtra(wakeUpDeviceExtra, false)) {
            final Window window = getWindow();
            window.addFlags(
                    LayoutParams.FLAG_KEEP_SCREEN_ON |
                            LayoutParams.FLAG_DISMISS_KEYGUARD |
                            LayoutParams.FLAG_SHOW_WHEN_LOCKED
            );

            // let the screen sleep again after 20s.
            application.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    int flags = window.getAttributes().flags;
                    // The mask is the current flags, so only bits already set can change: with
                    // KEEP_SCREEN_ON, DISMISS_KEYGUARD and SHOW_WHEN_LOCKED set, only
                    // KEEP_SCREEN_ON is cleared and the window still shows over the lock screen.
                    window.setFlags(
                            flags & (~LayoutParams.FLAG_KEEP_SCREEN_ON),
                            flags
                    );
                }
            }, 20, TimeUnit.SECONDS);
        }
    }
}
