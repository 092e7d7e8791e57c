package org.fenberex.dialmyapp.app;

import android.content.Context;

import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.messages.GCMManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.phone.PhoneNumberDetectionManager;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.userdata.UserDataManager;

/**
 * The SDK application that DialInterceptor defines for the host app: the base subsystems plus
 * call interception, company profiles, wellknown files, user data, configuration sync, phone
 * number detection and push messages.
 */
public class DialMyAppComponent extends BaseApplication {

    public DialMyAppComponent(Context context) {
        super(context);
    }

    @Override
    public void createSubsystems() {
        super.createSubsystems();
        createSubsystems(new Class[]{
                CompanyProfileManager.class,
                WellknownManager.class,
                PhoneManager.class,
                UserDataManager.class,
                ConfigurationDataManager.class,
                PhoneNumberDetectionManager.class,
                GCMManager.class,
                MessageManager.class,
                StartProfileIfCallInProgress.class});
    }
}
