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
        AbstractCallReceiver outer = this.callback.outer;
        BaseApplication application = outer.application;
        outer.interceptCall(application, outer.networkManager.ifCallInterceptionIsEnabled(), this.callback.phoneNumber, this.action, this.callback.intent);
    }
}
