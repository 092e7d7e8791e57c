/*
 * Runs on the UI thread and calls interceptCall with the phone and intent held by the callback,
 * reading the receiver's interception-enabled flag only at the moment it runs.
 */
package call.intercept;

import company.profiles.ProfileAction;
import org.fenberex.dialmyapp.app.BaseApplication;

public class ProfileInterceptRunnable implements Runnable {
    public final ProfileCallback callback;
    public final ProfileAction action;

    public ProfileInterceptRunnable(ProfileCallback callback, ProfileAction action) {
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void run() {
        AbstractCallReceiver receiver = this.callback.receiver;
        BaseApplication application = receiver.application;
        receiver.interceptCall(application, receiver.networkManager.ifCallInterceptionIsEnabled(), this.callback.phoneNumber, this.action, this.callback.intent);
    }
}
