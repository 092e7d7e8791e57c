package app.config;

/**
 * Build-time defaults of the SDK. Where a preference of the same meaning exists, it overrides the
 * value here once the server has stored it.
 */
public class AppDefaults {

    // application start-up (InjectingRef, AppAwareActivity)
    public static final boolean CANCEL_ALL_WORK = false;
    public static final boolean HANDLE_UNCAUGHT_EXCEPTIONS = true;
    public static final boolean TASK_DESCRIPTION_ENABLED = true;

    // profile page (WebViewActivity, OutgoingCallActivity)
    public static final boolean CAN_USE_NOTIFICATION_LISTENER = false;
    public static final boolean MODERN_STANDARD_PAGE = true;
    public static final boolean OPEN_PROFILE_ON_FIRST_LAUNCH = false;
    public static final boolean SHOW_REJECT_BUTTON = true;
    public static final boolean PLAY_SOUND_DEFAULT = false;
    public static final boolean PLAY_SOUND_TWICE_DEFAULT = false;

    // server data (HttpRequest, CompanyProfileManager, WellknownManager, PhoneNumberDetectionManager)
    public static final boolean SEND_DMA_EXTRA_DEFAULT = false;
    public static final boolean USE_PROFILES_FROM_CDN = false;
    public static final Boolean USE_CDN_WELLKNOWN = Boolean.FALSE;
    public static final boolean SEND_EXTRA_MITELCEL_PHONE = false;

    // device data (DeviceIds, UserData, PhonePlugin, ConfigurationDefault)
    public static final boolean skipImei = true;
    public static final boolean skipImsi = true;
    public static final boolean encryptImei = true;
    public static final boolean avoidTelephonyDeviceId = true;
    public static final boolean filterUserPhoneNumber = true;

    // call interception rules (AbstractCallReceiver)
    public static final boolean checkBrazilDdd = true;
    public static final boolean checkSimBasedPhoneNumber = false;
    public static final boolean defaultNoInternetCheck = false;
    public static final boolean dontInterceptAfterContinueCall = true;
    public static final boolean ignorePhonesPerApp = false;
    public static final boolean ignoreRoaming = true;
    public static final boolean locationServiceEnabled = false;
    public static final String[] defaultIgnoredPhones = new String[0];
}
