/*
 * Decides, for the phone number carried by a broadcast intent, whether to take over the call and
 * open a profile view in its place. onReceive runs a chain of early-exit filters: empty number,
 * roaming, no network, repeated calls, scope, and the last dialed number. It then normalizes the
 * number and tries, in order, a stored custom interceptor, the phone filter with Brazilian DDD and
 * MCC/MNC variants, the block list and per-app priority rules, and finally a profile lookup. A
 * found profile reaches interceptCall on the UI thread, which chooses silent tracking, a scheduled
 * job, an outgoing intent or a working url, and passes the result to sendInterceptMessage.
 * Subclasses supply the number, call state, url and message handling, and the public manager
 * fields must be set before onReceive runs, since they are dereferenced without checks. The
 * repeated-call counter lives in preferences, so it is shared across broadcasts.
 */
package call.intercept;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.LoadProfileActivity;
import org.fenberex.dialmyapp.api.Interceptor;
import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.Receiver;
import org.fenberex.dialmyapp.app.ReceivingManager;
import org.fenberex.dialmyapp.app.WakeUpServiceJob;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.phone.PhoneUtils;
import org.fenberex.dialmyapp.services.StartActivityService;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.NetworkManager;
import org.fenberex.dialmyapp.util.RhinoHelper;
import org.fenberex.dialmyapp.util.ZipCacheManager;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;
import org.fenberex.dialmyapp.webview.UiPlugin;
import company.profiles.ProfileAction;
import app.config.AppDefaults;

public abstract class AbstractCallReceiver extends AppAware implements Receiver {
    /**
     * Supplies the application to the constructor, the last dialed number consumed in onReceive,
     * and endCall for custom interceptors.
     */
    public final PhoneManager phoneManager;
    public KeyguardManager keyguardManager;
    public NetworkManager networkManager;
    public ZipCacheManager zipCacheManager;
    public CompanyProfileManager companyProfileManager;
    public PhoneUtils phoneUtils;
    public TelephonyManager telephonyManager;
    /**
     * Created lazily by getFirstSoundPlayer and reused for every notification sound.
     */
    private AsyncPlayer firstSoundPlayer;

    public AbstractCallReceiver(PhoneManager phoneManager, String subTag) {
        super(phoneManager.application, subTag);
        this.phoneManager = phoneManager;
    }

    /**
     * Url of the profile view for an action. interceptCall puts it in the message bundle, and an
     * empty result skips the url branch.
     */
    public abstract String getWorkingUrl(ProfileAction action);

    /**
     * Receives each message built by sendInterceptMessage, with the bundle as its data, together
     * with the handler that delivered it.
     */
    public abstract void handleInterceptMessage(Message message, Handler handler);

    /**
     * Called once a profile lookup succeeds. Its return value is read only in the pre-M branch of
     * onReceive.
     */
    public abstract boolean markCallHandled();

    /**
     * First gate in interceptCall. Returning false drops the call.
     */
    public abstract boolean isProfileAvailable(ProfileAction action);

    /**
     * Compared with TelephonyManager.CALL_STATE_IDLE and CALL_STATE_OFFHOOK throughout this class.
     */
    public abstract int getCallState();

    /**
     * onReceive calls this twice: once for the number to process and once as the key into the
     * interceptor map.
     */
    public abstract String getPhoneFromIntent(Intent intent);

    /**
     * Hook run by sendInterceptMessage before the message is built. The default does nothing.
     */
    public void onProfileReady(ProfileAction action, Context context) {
    }

    /**
     * Hook that receives the normalized number before any filter or profile lookup. The default
     * does nothing.
     */
    public void onPhoneResolved(String phone) {
    }

    /**
     * Synchronized so that concurrent callers share one player. Its tag is taken from a string
     * resource looked up by name.
     */
    private synchronized AsyncPlayer getFirstSoundPlayer() {
        if (firstSoundPlayer == null) {
            firstSoundPlayer = new AsyncPlayer(this.application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this.application, "dialmyapp_name")));
        }
        return firstSoundPlayer;
    }

    /**
     * True only when the running package has one fixed package name. onReceive uses it to let
     * dual-SIM matches with different carriers through.
     */
    public final boolean isCarrierApp() {
        try {
            return "carrier.android.app".equals(this.application.getPackageName());
        } catch (Exception e) {
            info("isCarrierApp() err: " + e.getLocalizedMessage());
            return false;
        }
    }

    // Checks whether the zip behind a zip:// url is already in the local cache
    public final boolean isZipCached(String url) {
        String httpUrlStr = "http://" + url.substring(6);
        String zipUrl = httpUrlStr.substring(0, httpUrlStr.indexOf(".zip/") + 4);
        if (zipCacheManager.getIfCached(zipUrl) == null) {
            return false;
        }
        return true;
    }

    /**
     * Keeps only the text before the first comma, so "5551234,9" gives "5551234". Null and
     * comma-free input come back unchanged.
     */
    public final String trimPhoneSuffix(String phone) {
        int commaIndex;
        if (!(phone == null || (commaIndex = phone.indexOf(',')) == -1)) {
            return phone.substring(0, commaIndex);
        }
        return phone;
    }

    @Override
    public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
        String rawPhone = getPhoneFromIntent(intent);
        info("OnReceive: " + intent.getAction() + " phone: " + rawPhone + " state: " + this.telephonyManager.getCallState());
        // With no number there is nothing to match, so the broadcast is dropped.
        if (TextUtils.isEmpty(rawPhone)) {
            info("OnReceive: 0  Phone is null, quit from processing");
            return;
        }
        // The roaming check runs only when the build default enables it. The SIM operator name
        // selects which subscription to test on multi-SIM devices.
        if (AppDefaults.ignoreRoaming && isRoamingForPhone(this.application, this.telephonyManager.getSimOperatorName())) {
            return;
        }
        info("OnReceive: 1");
        // When this preference is true, an offline device skips interception entirely.
        boolean noInternetCheck = this.application.getPreferences().getBoolean("dma_do_not_intercet_with_no_internet", AppDefaults.defaultNoInternetCheck);
        info("OnReceive: 2");
        if (noInternetCheck && !NetworkManager.isNetworkAvailable(this.application)) {
            return;
        }
        info("OnReceive: 3");
        // Repeated-call throttling applies only while the call state is idle.
        if (getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            info("OnReceive: 4");
            info("OnReceive: 5");
            if (isSameCallWithinLimit(rawPhone)) {
                return;
            }
            info("OnReceive: 6");
        }
        info("OnReceive: 7");
        // getAndSet(null) consumes the last dialed number, so only the first broadcast after a
        // dial sees it and later ones get null.
        String numberDialedLast = this.phoneManager.dialedNumber.getAndSet(null);
        info("OnReceive: 8");
        String trimmedNumberDialedLast = trimPhoneSuffix(numberDialedLast);
        info("OnReceive: 9");
        // The scope filter never applies to "**" codes, and it is skipped when the configuration
        // leaves the scope unrestricted.
        if (this.application.getConfiguration().shouldFilterUserPhoneNumber() && rawPhone != null && !rawPhone.startsWith("**") && !ConfigurationDataManager.isPhoneInScope(this.application, rawPhone) && !ConfigurationDataManager.isScopeUnrestricted(this.application)) {
            BaseApplication.info("phone out of scope");
            return;
        }
        info("OnReceive: 10");
        // A number equal to the last dialed one, with or without its comma suffix, is not
        // intercepted.
        if (TextUtils.isEmpty(rawPhone) || rawPhone.equals(trimmedNumberDialedLast) || trimPhoneSuffix(rawPhone).equals(trimmedNumberDialedLast)) {
            return;
        }
        info("OnReceive: 11");
        String simCountry = this.phoneUtils.getSimCountryIso();
        info("OnReceive: 12");
        String phone;
        // "*123" with SIM country "us" becomes "us:*123", while "**" codes pass unchanged. Numbers
        // without "+" are normalized with the SIM country, and "+55" numbers on a Brazilian SIM
        // are normalized again when the DDD check is enabled. Any other "+" number is used as-is.
        if (rawPhone.startsWith("*")) {
            if (!rawPhone.startsWith("**")) {
                phone = simCountry + ":" + rawPhone;
            } else {
                phone = rawPhone;
            }
        } else if (!rawPhone.startsWith("+")) {
            phone = PhoneNumberNormalizer.normalize(rawPhone, simCountry, this.application.getApplicationContext());
        } else if (AppDefaults.checkBrazilDdd && rawPhone.startsWith("+55") && "BR".equalsIgnoreCase(simCountry)) {
            phone = PhoneNumberNormalizer.normalize(rawPhone, simCountry, this.application.getApplicationContext());
        } else {
            phone = rawPhone;
        }
        info("Phone: " + phone);
        onPhoneResolved(phone);
        // Kept for the final comparison with the last dialed number before the profile lookup.
        String trimmedPhone = trimPhoneSuffix(phone);
        info("OnReceive: 13");
        // Read from preferences on every broadcast. The map is keyed by the number as it appears
        // in the intent, not the normalized one.
        Map<String, Interceptor> interceptors = loadInterceptors(this.application);
        String interceptorKey = getPhoneFromIntent(intent);
        if (interceptors.containsKey(interceptorKey)) {
            info("Custom interceptor found simCountryIsoCode=" + simCountry);
            Interceptor interceptor = interceptors.get(interceptorKey);
            // An interceptor with an intent applies when its label is null or equals the SIM country.
            if (interceptor != null && interceptor.getIntent() != null && (simCountry != null && simCountry.equals(interceptor.getLabel()) || interceptor.getLabel() == null)) {
                Intent intentToStart = interceptor.getIntent();
                // Class names are compared case-insensitively, and an intent without a component
                // is never treated as the location service.
                boolean isLocationService = intentToStart != null && intentToStart.getComponent() != null && "org.fenberex.dialmyapp.services.LocationService".equalsIgnoreCase(intentToStart.getComponent().getClassName());
                // A LocationService target with an idle call state and the location service enabled
                // starts that service instead. Every other target is started directly.
                if (!isLocationService || getCallState() != TelephonyManager.CALL_STATE_IDLE || !AppDefaults.locationServiceEnabled) {
                    startActivity(intentToStart);
                    if (intentToStart.getComponent() == null || !LoadProfileActivity.class.getName().equals(intentToStart.getComponent().getClassName())) {
                        // Defaults to 500 ms, so the call is ended only after the target has been
                        // started. LoadProfileActivity targets keep the call and play no sound.
                        int delay = this.application.getPreferences().getInt("DMA_MIlliSECONDS_BEFORE_END_CALL_ACR", 500);
                        this.application.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AbstractCallReceiver.this.phoneManager.endCall();
                            }
                        }, delay, TimeUnit.MILLISECONDS);
                        if (this.application.getConfiguration().shouldPlayFirstSoundDuringInterception()) {
                            getFirstSoundPlayer().play(this.application, Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
                        }
                    }
                    return;
                } else {
                    // On API 26 and later the foreground start method is used; earlier versions
                    // use startService.
                    Intent locationServiceIntent = new Intent();
                    locationServiceIntent.setClassName(this.application, "org.fenberex.dialmyapp.services.LocationService");
                    if (AppDefaults.locationServiceEnabled) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            this.application.startForegroundService(locationServiceIntent);
                        } else {
                            this.application.startService(locationServiceIntent);
                        }
                    }
                    return;
                }
            }
        }
        info("OnReceive: 14");
        // Wait a limited number of times while the phone filter is still loading
        for (int i = 0; i <= 20 && this.companyProfileManager.bloomerManager.isNotLoaded(); i++) {
            try {
                Thread.sleep(this.application.getPreferences().getInt("DMA_WAIT_TIME_BLOOM_NOT_LOADED_ACR", 20));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        info("OnReceive: 15");
        // With draft profiles enabled, the filter fallbacks below are skipped and the number goes
        // on unchanged.
        boolean useDraftProfiles = this.application.getPreferences().getBoolean("USE_DRAFT_PROFILES", false);
        info("OnReceive: 16");
        boolean checkSimBasedPhoneNumber = this.application.getPreferences().getBoolean("DMA_checkSimBasedPhoneNumber", AppDefaults.checkSimBasedPhoneNumber);
        // The fallbacks run only when the filter has loaded and reports the number absent. If the
        // filter is still loading after the wait, the number is kept as it is.
        if (!this.companyProfileManager.bloomerManager.isNotLoaded() && this.companyProfileManager.bloomerManager.doesNotContain(phone) && !useDraftProfiles) {
            boolean foundWithDdd = false;
            // Retries a Brazilian number without its DDD. On a hit, phone is replaced and the
            // MCC/MNC search is skipped.
            if (this.application.getPreferences().getBoolean("dma_check_without_ddd_brazil", true) && AppDefaults.checkBrazilDdd && phone.startsWith("+55") && "BR".equalsIgnoreCase(simCountry)) {
                info("bloom does not contain this number, try to check phone number without DDD");
                String phoneWithoutDddNumber = PhoneNumberNormalizer.normalize(phone, simCountry, this.application.getApplicationContext(), false);
                if (!this.companyProfileManager.bloomerManager.doesNotContain(phoneWithoutDddNumber)) {
                    info("bloom contains number without DDD. Phone Number=" + phoneWithoutDddNumber);
                    phone = phoneWithoutDddNumber;
                    foundWithDdd = true;
                }
            }
            if (!foundWithDdd) {
                info("bloom does not contain this number, checking for phone number with MNC");
                try {
                    // Without the SIM-based check, a miss in the filter ends processing here.
                    if (!checkSimBasedPhoneNumber) {
                        info("checkSIMBasedPhoneNumber is not setup, quitting");
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Try the number prefixed with the MCC/MNC of every active SIM card
                        List<SubscriptionInfo> subScriptionList = this.application.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
                        // Collects the carrier names of SIMs whose prefixed number is in the
                        // filter. uniquePhones counts the hits, and phone keeps the last one.
                        HashSet<String> simCarriersInfosSet = new HashSet<>();
                        int uniquePhones = 0;
                        for (int i5 = 0; i5 < subScriptionList.size(); i5++) {
                            SubscriptionInfo subscriptionInfo = subScriptionList.get(i5);
                            int mcc = subscriptionInfo.getMcc();
                            int mnc = subscriptionInfo.getMnc();
                            // Builds the MCC and MNC key, padding a one-digit MNC with a zero. For
                            // example, 310 and 5 give "31005", and 310 and 260 give "310260". The
                            // key is joined to rawPhone, not to the normalized phone.
                            String mccMnc = mcc + (mnc < 10 ? "0" : "") + mnc;
                            info("getNumber " + subscriptionInfo.getNumber());
                            info("network name : " + mccMnc);
                            info("getCountryIso " + subscriptionInfo.getCountryIso());
                            info("checking phone number: " + mccMnc + ":" + rawPhone);
                            info("carrierName=" + subscriptionInfo.getCarrierName());
                            if (!this.companyProfileManager.bloomerManager.doesNotContain(mccMnc + ":" + rawPhone)) {
                                if (!TextUtils.isEmpty(subscriptionInfo.getCarrierName())) {
                                    simCarriersInfosSet.add(subscriptionInfo.getCarrierName().toString());
                                }
                                uniquePhones++;
                                phone = mccMnc + ":" + rawPhone;
                            }
                        }
                        // With two or more hits on different carriers, interception stops unless
                        // this is the carrier app. Hits on a single carrier continue with the last
                        // hit.
                        if (uniquePhones > 1) {
                            if (simCarriersInfosSet.size() > 1) {
                                boolean carrierApp = isCarrierApp();
                                if (!carrierApp) {
                                    info("both SIM cards are ok for open profile. For this case we don't do interception");
                                    return;
                                }
                                info("both SIM cards are ok for open profile. Continue interception for carrierApp");
                            } else {
                                info("both SIM cards has same operator, so proceed next");
                            }
                        }
                        if (uniquePhones < 1) {
                            info("No SIM card found that supports open profile");
                            return;
                        }
                        info("found a phone for processing for the SIM card:" + phone);
                    } else if (this.companyProfileManager.bloomerManager.doesNotContain(this.telephonyManager.getNetworkOperator() + ":" + rawPhone)) {
                        return;
                    } else {
                        phone = this.telephonyManager.getNetworkOperator() + ":" + rawPhone;
                        info("found a phone for processing for the SIM card:" + phone);
                    }
                } catch (Throwable th2) {
                    info("Exception while trying to use network operator code " + th2);
                    return;
                }
            }
        }
        info("OnReceive: 17");
        // The stored block list may hold "*", which blocks every number.
        if (isBlockedPhone(phone)) {
            return;
        }
        info("OnReceive: 18");
        if (AppDefaults.ignorePhonesPerApp) {
            try {
                // Falls back to the build's default list when no numbers are stored. A number is
                // ignored only if it matches an entry and the configured package is installed.
                // Failures are only logged, and the flow goes on.
                Set<String> phones = this.application.getPreferences().getStringSet("DMA_IGNORE_IF_APP_PH_LIST");
                String[] phonesToIgnore = phones.toArray(new String[phones.size()]);
                String[] defaultPhones = AppDefaults.defaultIgnoredPhones;
                boolean ignore = false;
                if (phonesToIgnore.length == 0) {
                    phonesToIgnore = defaultPhones;
                }
                String packageToTest = this.application.getPreferences().getString("DMA_IGNORE_IF_APP_INSTALLED_APP_PACKAGE", "");
                int length = phonesToIgnore.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    }
                    String ph = phonesToIgnore[i2];
                    if (phone.equalsIgnoreCase(ph) && UiPlugin.isPackageInstalled(this.application, packageToTest)) {
                        ignore = true;
                        break;
                    }
                    i2++;
                }
                if (ignore) {
                    return;
                }
            } catch (Throwable th) {
                BaseApplication.info("Exception in ignore interception specific phones logic");
            }
        }
        info("OnReceive: 19");
        if (AppDefaults.ignorePhonesPerApp) {
            try {
                // Expects "phones", "packages", "rules" and "phone_rule_map". pos is the last
                // index whose phone matches. phone_rule_map[pos] selects a rule, which lists
                // package indexes in priority order.
                String priorityConfig = this.application.getPreferences().getString("shared_profiles_per_app_priority");
                if (!TextUtils.isEmpty(priorityConfig)) {
                    JSONObject configJson = new JSONObject(priorityConfig);
                    JSONArray phonesArray = configJson.optJSONArray("phones");
                    int pos = -1;
                    if (phonesArray != null) {
                        for (int i3 = 0; i3 < phonesArray.length(); i3++) {
                            if (phone.equalsIgnoreCase(phonesArray.getString(i3))) {
                                pos = i3;
                            }
                        }
                    }
                    if (pos >= 0) {
                        JSONArray packagesArray = configJson.optJSONArray("packages");
                        JSONArray rulesArray = configJson.optJSONArray("rules");
                        JSONArray rulesIndices = configJson.optJSONArray("phone_rule_map");
                        JSONArray rules = rulesArray.getJSONArray(rulesIndices.getInt(pos));
                        int i4 = 0;
                        // Walks the rule in order. For phones ["123"], packages ["a","b"], rules
                        // [[1,0]] and map [0], app "a" stops if "b" is installed. Otherwise it
                        // reaches its own entry and continues.
                        while (true) {
                            if (i4 >= rules.length()) {
                                break;
                            }
                            String packageName = packagesArray.getString(rules.getInt(i4));
                            if (!packageName.equalsIgnoreCase(this.application.getPackageName()) && UiPlugin.isPackageInstalled(this.application, packageName)) {
                                BaseApplication.info("ignore interception, as another package installed that should handle this: " + packageName);
                                return;
                            } else if (packageName.equalsIgnoreCase(this.application.getPackageName())) {
                                break;
                            } else {
                                i4++;
                            }
                        }
                        BaseApplication.info("No configuration found that will prevent from normal flow");
                    }
                }
            } catch (JSONException e2) {
                BaseApplication.info("Exception in ignore interception specific phones logic custom " + e2);
            }
        }
        info("OnReceive: 20");
        // Compares again, this time with the normalized, trimmed number.
        if (trimmedNumberDialedLast != null && trimmedPhone.equals(trimmedNumberDialedLast)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the profile is looked up synchronously.
            ProfileAction action = this.companyProfileManager.findProfile(phone);
            if (action != null) {
                // An OFFHOOK broadcast for a profile that skips the state-based method is dropped.
                if (!"OFFHOOK".equalsIgnoreCase(intent.getStringExtra("state")) || !action.profile2.skipsStateBasedMethod()) {
                    final ProfileAction profileAction = action;
                    final Intent intent2 = intent;
                    final String profilePhone = phone;
                    // interceptCall runs later on the UI thread, while markCallHandled runs right
                    // after posting.
                    this.application.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AbstractCallReceiver.this.interceptCall(AbstractCallReceiver.this.application, AbstractCallReceiver.this.networkManager.ifCallInterceptionIsEnabled(), profilePhone, profileAction, intent2);
                        }
                    });
                    markCallHandled();
                    return;
                } else {
                    info("not using state based method for this profile, quiting");
                    return;
                }
            } else if (getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                info("will not start LoadProfileActivity for FinishCallReceiver, as phone should be already present");
                return;
            } else {
                info("will start LoadProfileActivity");
                // With no profile found, LoadProfileActivity is started only if the filter lists
                // the number. The intent is passed to StartActivityService as a URI string after a
                // delay that defaults to 0 ms.
                Intent openProfile = new Intent(this.application, LoadProfileActivity.class);
                openProfile.putExtra("phoneNumber", phone);
                openProfile.putExtra("state", getCallState());
                openProfile.putExtra("duration", intent.getLongExtra("duration", 0));
                openProfile.addFlags(335577088);
                int milisecondsBeforeStartLoadProfileActivity = this.application.getPreferences().getInt("DMA_SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY_ACR", 0);
                if (!this.companyProfileManager.bloomerManager.doesNotContain(phone)) {
                    final Intent startActIntent = openProfile;
                    this.application.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent serviceIntent = new Intent(AbstractCallReceiver.this.application, StartActivityService.class);
                            serviceIntent.putExtra("activityIntentString", startActIntent.toUri(Intent.URI_INTENT_SCHEME));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                AbstractCallReceiver.this.application.startForegroundService(serviceIntent);
                            } else {
                                AbstractCallReceiver.this.application.startService(serviceIntent);
                            }
                        }
                    }, milisecondsBeforeStartLoadProfileActivity, TimeUnit.MILLISECONDS);
                    markCallHandled();
                    return;
                }
                return;
            }
        } else {
            // Before API 23 the lookup is asynchronous, and ProfileCallback receives the result.
            ProfileAction action = this.companyProfileManager.loadProfile(phone, new ProfileCallback(this, intent, phone));
            info("@AbstractCallReceiver CompanyPhone = " + action);
            // With a non-null action, markCallHandled runs once here. If it returns false and the
            // filter lists the number, it runs again.
            if ((action == null || !markCallHandled()) && !this.companyProfileManager.bloomerManager.doesNotContain(phone)) {
                markCallHandled();
                return;
            }
            return;
        }
    }

    /**
     * Turns a found profile into one outcome: nothing, a tracked event, a scheduled job, or an
     * intercept message built from an outgoing intent or a working url. Both isProfileAvailable
     * and the script check must pass first.
     */
    public final void interceptCall(final ContextWrapperEx context, boolean isNetworkDataInterceptionEnabled, final String phone, final ProfileAction action, Intent intent) {
        info("phone found=" + action.getJson());
        if (action != null) {
            if (isProfileAvailable(action) && RhinoHelper.shouldDoInterception(this.application, phone, action)) {
                if (action.hasOutgoingAfterFinish() && getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // The profile's own limit applies first. When it is zero or less, the
                    // preference takes over, with a default of 15000 ms.
                    long max_time_ms = action.getMaxTimeAfterFinish();
                    if (max_time_ms <= 0) {
                        max_time_ms = this.application.getPreferences().getLong("DMA_MAX_TIME_SHOW_PROFILE_AFTER_FINISH", 15000);
                    }
                    // An off-hook call with an after-finish profile is dropped once its duration
                    // exceeds that limit.
                    if (intent.getLongExtra("duration", 0) > max_time_ms) {
                        return;
                    }
                }
                if (action.isSilentMode() && getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Rounds the duration up in integer steps. For a duration of 65000 and an
                    // increment of 30, (65000 / 30) / 1000 + 1 = 3, and 3 * 30 gives 90. With an
                    // increment of 0 the raw duration is reported.
                    long callDuration = intent.getLongExtra("duration", 0);
                    long increment = action.getSilentModeRp();
                    if (increment != 0) {
                        callDuration = ((callDuration / increment) / 1000 + 1) * increment;
                    }
                    GAManager.trackEvent(this.application, action.profile2.getJsonString(), "called " + phone, "" + callDuration, "", "");
                    return;
                } else if (action.isSilentMode()) {
                    return;
                } else {
                    if (action.getOpenAfterDelay() > 0) {
                        String url = getWorkingUrl(action);
                        Bundle b = new Bundle();
                        b.putString("phoneNumber", phone);
                        b.putString("contact_point", phone);
                        b.putBoolean("hangup_call", action.isHangup());
                        b.putString("url", url);
                        b.putString("profile", action.profile2.getJsonString());
                        b.putString("profile json", action.profile2.getJsonString());
                        // The delay is in seconds, so it is multiplied by 1000. The job tag
                        // includes the current time, which keeps each scheduled job distinct.
                        WakeUpServiceJob.scheduleOneTimeOnMain("StartProfileIfCallInProgress_" + System.currentTimeMillis(), action.getOpenAfterDelay() * 1000, 10000, b, this.application);
                        return;
                    } else if (!action.hasOutgoingAfterFinish() && getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                        return;
                    } else {
                        JSONObject intentJS = null;
                        // A JSON error leaves intentJS null, and the url branch is used instead.
                        try {
                            intentJS = getOutgoingIntent(action);
                        } catch (JSONException e) {
                        }
                        if (intentJS != null) {
                            info("Intent: " + intentJS);
                            Bundle b2 = new Bundle();
                            b2.putBoolean("hangup_call", action.isHangup());
                            b2.putString("intent", intentJS.toString());
                            sendInterceptMessage(this.application, b2, action);
                        } else {
                            String workingUrl = getWorkingUrl(action);
                            if (!TextUtils.isEmpty(workingUrl)) {
                                info("WorkingUrl: " + workingUrl);
                                // A zip url is used only when it has no ".zip/" segment, is a
                                // well-known zip url, or is already cached. Otherwise the call is
                                // logged and skipped.
                                if (!workingUrl.startsWith("zip://") || workingUrl.indexOf(".zip/") == -1 || WellknownManager.isZipUrl(workingUrl) || isZipCached(workingUrl)) {
                                    Bundle b3 = new Bundle();
                                    b3.putString("contact_point", phone);
                                    b3.putBoolean("hangup_call", action.isHangup());
                                    b3.putString("url", workingUrl);
                                    b3.putString("profile json", action.profile2.getJsonString());
                                    sendInterceptMessage(this.application, b3, action);
                                    return;
                                }
                                info("Skipping call interception as the zip with the profile view is not available on the device yet - " + workingUrl);
                            }
                        }
                    }
                }
            } else {
                return;
            }
        } else {
            info("Phone not found: " + phone);
        }
    }

    /**
     * True when any active subscription whose carrier name matches, ignoring case, is roaming.
     * Below API 22 the result is always false.
     */
    public final boolean isCarrierRoaming(Context context, String carrierName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager manager = SubscriptionManager.from(context);
            for (SubscriptionInfo subscriptionInfo : manager.getActiveSubscriptionInfoList()) {
                String carrier = subscriptionInfo.getCarrierName().toString();
                boolean isRoaming = manager.isNetworkRoaming(subscriptionInfo.getSubscriptionId());
                if (carrierName.equalsIgnoreCase(carrier) && isRoaming) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With one SIM or an older API, the device-wide roaming flag decides. On multi-SIM devices the
     * matching carrier decides. Any Throwable counts as not roaming.
     */
    public final boolean isRoamingForPhone(Context context, String carrierName) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || SubscriptionManager.from(context).getActiveSubscriptionInfoCount() <= 1) {
                if (((TelephonyManager) this.application.getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming()) {
                    return true;
                }
            } else if (isCarrierRoaming(context, carrierName)) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public final JSONObject getOutgoingIntent(ProfileAction action) throws JSONException {
        // The action's own "outgoing-intent" takes precedence over the profile's. The result is
        // null when neither has one.
        JSONObject intentJS = action.getJson().optJSONObject("outgoing-intent");
        if (intentJS == null) {
            return action.profile2.getJson().optJSONObject("outgoing-intent");
        }
        return intentJS;
    }

    public final void sendInterceptMessage(final ContextWrapperEx context, Bundle b, ProfileAction action) {
        // Created without a Looper argument, so it binds to the calling thread's looper.
        // interceptCall reaches here on the UI thread.
        Handler postAction = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AbstractCallReceiver.this.handleInterceptMessage(msg, this);
            }
        };
        BaseApplication.info("in doIntercept 1");
        onProfileReady(action, this.application);
        BaseApplication.info("in doIntercept 2");
        // A what of 0 marks a normal interception, and the application is passed as the message
        // object.
        Message msg = postAction.obtainMessage(0, 0, 0, this.application);
        if (this instanceof CallReceiver) {
            msg = postAction.obtainMessage(0, 0, 0, this.application);
        }
        msg.setData(b);
        BaseApplication.info("in doIntercept 3");
        // In test builds, a message with what 1 is handled synchronously before the delayed one is
        // sent.
        if (BaseApplication.IS_TEST) {
            msg = postAction.obtainMessage(1, 0, 0, this.application);
            msg.setData(b);
            postAction.handleMessage(msg);
        }
        // Defaults to 0 ms, which still delivers the message through the handler queue rather than
        // inline.
        int delayInterception = this.application.getPreferences().getInt("DMA_DELAY_BEFORE_SEND_MESSAGE_HANDLER_ACR", 0);
        BaseApplication.info("in doIntercept 4");
        postAction.sendMessageDelayed(msg, delayInterception);
        BaseApplication.info("in doIntercept 5");
        if (this.application.getConfiguration().shouldPlayFirstSoundDuringInterception()) {
            getFirstSoundPlayer().play(this.application, Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
        }
    }

    /**
     * Reads a dedicated preferences file named after this class. A missing key gives an empty map,
     * and a parse error returns the entries parsed up to that point.
     */
    public static Map<String, Interceptor> loadInterceptors(Context context) {
        Map<String, Interceptor> result = new HashMap<>();
        PreferencesHolder preferences = new PreferencesHolder(context.getSharedPreferences(AbstractCallReceiver.class.getSimpleName() + "Preferences", Context.MODE_PRIVATE));
        try {
            String raw = preferences.getString("INTERCEPTORS_MAP", null);
            if (raw == null) {
                return result;
            }
            JSONObject jo = new JSONObject(raw);
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                result.put(key, Interceptor.parse(jo.getString(key)));
            }
            return result;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return result;
        }
    }

    /**
     * Clears all three values that isSameCallWithinLimit reads, so the next call starts a new
     * window.
     */
    public static void resetSameCallCounter(BaseApplication application) {
        application.getPreferences().putInt("DMA_SAME_CALL_WITHIN_LAST_MINUTES_COUNTER", 0);
        application.getPreferences().putLong("DMA_SAME_CALL_FIRST_CALL_TIME", 0);
        application.getPreferences().putString("DMA_SAME_CALL_LAST_CALL_PHONE_NUMBER", "");
    }

    /**
     * Counts calls to the same number within a window that starts at the first call and is not
     * extended by later ones. With the defaults of 5 minutes and 3 calls, the 2nd and 3rd calls
     * return false. The 4th returns true, is tracked as an allowed call and resets the counter. A
     * different number, or a call after the window, restarts the count at 1. When the
     * continue-call flag is on, a number equal to the last one plus "," also counts.
     */
    public final boolean isSameCallWithinLimit(String phone) {
        int sameCallWithinLastMinutesCounter = this.application.getPreferences().getInt("DMA_SAME_CALL_WITHIN_LAST_MINUTES_COUNTER", 0);
        String lastCallPhoneNumber = this.application.getPreferences().getString("DMA_SAME_CALL_LAST_CALL_PHONE_NUMBER", "");
        long sameCallFirstCallTime = this.application.getPreferences().getLong("DMA_SAME_CALL_FIRST_CALL_TIME", 0);
        int accessGrantedMinutes = this.application.getPreferences().getInt("DMA_MINUTES_SAME_PN", 5);
        int accessGrantedCallsCount = this.application.getPreferences().getInt("DMA_COUNT_SAME_PN", 3);
        boolean dma_dont_intercept_after_continue_call = this.application.getPreferences().getBoolean("dma_dont_intercept_after_continue_call", AppDefaults.dontInterceptAfterContinueCall);
        if ((phone.equals(lastCallPhoneNumber) || (dma_dont_intercept_after_continue_call && (lastCallPhoneNumber + ",").equalsIgnoreCase(phone))) && System.currentTimeMillis() - accessGrantedMinutes * 60000 < sameCallFirstCallTime) {
            // The counter is written before the limit check, and resetSameCallCounter then
            // overwrites it once the limit is exceeded.
            this.application.getPreferences().putInt("DMA_SAME_CALL_WITHIN_LAST_MINUTES_COUNTER", sameCallWithinLastMinutesCounter + 1);
            if (sameCallWithinLastMinutesCounter + 1 <= accessGrantedCallsCount) {
                return false;
            }
            GAManager.trackEvent(this.application, "AllowCall", "phone", "Call [" + phone + "]", null, null, this.application.getPreferences().getString("DMA_GA_TRACKING_ID_AUX", null));
            resetSameCallCounter(this.application);
            return true;
        }
        this.application.getPreferences().putInt("DMA_SAME_CALL_WITHIN_LAST_MINUTES_COUNTER", 1);
        this.application.getPreferences().putLong("DMA_SAME_CALL_FIRST_CALL_TIME", System.currentTimeMillis());
        this.application.getPreferences().putString("DMA_SAME_CALL_LAST_CALL_PHONE_NUMBER", phone);
        return false;
    }

    /**
     * The block list is stored as a JSON object with a "phones" array. Matches are exact, or "*"
     * matches everything. Parse errors are logged and count as not blocked.
     */
    public final boolean isBlockedPhone(String phone) {
        if (phone == null) {
            return false;
        }
        String blockedPhones = new PreferencesHolder(this.application.getSharedPreferences("UserDataManager", Context.MODE_PRIVATE)).getString("blockedPhoneNumber", null);
        if (blockedPhones == null) {
            return false;
        }
        try {
            JSONArray phones = new JSONObject(blockedPhones).optJSONArray("phones");
            if (phones == null) {
                return false;
            }
            for (int i = 0; i < phones.length(); i++) {
                String blockedPhone = phones.optString(i);
                if ("*".equals(blockedPhone) || phone.equals(blockedPhone)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            BaseApplication.info(e);
        }
        return false;
    }
}
