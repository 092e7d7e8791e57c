package org.fenberex.dialmyapp.api;

import android.content.Context;

/**
 * What the host app decides about the SDK. ConfigurationDefault gives the standard answers.
 */
public interface IConfiguration {
    int getDefaultDrawableId(Context context);

    String getFilesDir(Context context);

    ILinkHandler getLinkHandler();

    String getPredefinedJsonContent(Context ctx);

    String getUserAgentStringPrefix(Context ctx);

    boolean shouldFilterUserPhoneNumber();

    boolean allowContactPermission();

    boolean shouldDiscoverTelcelPhoneNumberOverWebPage();

    boolean shouldCreateShortcut();

    boolean canRegisterPush();

    boolean shouldShowHuaweiDialog();

    boolean shouldPlayFirstSoundDuringInterception();

    boolean shouldPlaySecondSoundDuringInterception();

    String getPhonePermissionIntentAction();
}
