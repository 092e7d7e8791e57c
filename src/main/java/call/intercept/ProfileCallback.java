/*
 * Receives the result of the asynchronous profile load from onReceive's pre-M branch. A null
 * result is ignored. Otherwise interceptCall is posted to the UI thread through
 * ProfileInterceptRunnable, except for OFFHOOK broadcasts whose profile skips the state-based
 * method.
 */
package call.intercept;

import android.content.Intent;

import company.profiles.ProfileAction;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class ProfileCallback extends ITypedCallback<ProfileAction> {
    public final String phoneNumber;
    public final Intent intent;
    public final AbstractCallReceiver receiver;

    public ProfileCallback(AbstractCallReceiver receiver, Intent intent, String phone) {
        this.receiver = receiver;
        this.intent = intent;
        this.phoneNumber = phone;
    }

    @Override
    public void onSucceed(ProfileAction action) {
        if (action != null) {
            if (!"OFFHOOK".equalsIgnoreCase(this.intent.getStringExtra("state")) || !action.profile2.skipsStateBasedMethod()) {
                this.receiver.application.runOnUiThread(new ProfileInterceptRunnable(this, action));
            } else {
                this.receiver.info("not using state based method for this profile, quiting");
            }
        }
    }
}
