package org.fenberex.dialmyapp.phone;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.config.AppDefaults;
import call.intercept.PhoneNumberNormalizer;
import app.http.HttpRequest;
import app.http.JsonResponseParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.Actor;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PhoneNumberDetectionManager extends ValueReportingSubsystem {
    public static final Long detectionInterval = 1 * 24 * 60 * 60 * 1000l;
    public PhoneUtils phoneUtils;
    public volatile String phoneNumber;
    public volatile long lastSendTime = 0;

    public PhoneNumberDetectionManager(Context context) {
        super(context, "PhoneNumberDetectionManager", "");

        final String simNumber = validateMsisdn(this.application, loadSimPhoneNumber());
        if (TextUtils.isEmpty(phoneNumber))
            phoneNumber = simNumber;

        final int delay = this.application.getPreferences().getInt("DMA_LINE_NUMBER_DETECTION_DELAY_PNDM", 20);

        this.application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(phoneNumber)) {
                    try {
                        String ownPhoneNumber = validateMsisdn(PhoneNumberDetectionManager.this.application, telephonyManager.getLine1Number());
                        if (!TextUtils.isEmpty(ownPhoneNumber))
                            phoneNumber = ownPhoneNumber;
                    } catch (SecurityException e) {
                        i("seems that permission is not granted for android.permission.READ_PHONE_STATE");
                    }

                }

                if (TextUtils.isEmpty(simNumber) && !TextUtils.isEmpty(phoneNumber))
                    savePhoneNumber(phoneNumber);

            }
        }, delay, TimeUnit.SECONDS);
    }

    @Override
    public synchronized boolean doSend(Object o) throws Exception {

        if (!TextUtils.isEmpty(phoneNumber)) return false;

        if (System.currentTimeMillis() - lastSendTime < 60000)//1-minute cache
            return false;

        lastSendTime = System.currentTimeMillis();

        retrieveTelcelPhoneNumber();

        return false;
    }

    @Override
    public Long getDefaultInterval() {
        return detectionInterval;
    }

    /**
     * Convenience method that also attempts to discover phone number from mitelcel ID if it has been stored
     * @return normalized mitelcel phone number or null if none is stored or it already starts with +
     */
    public synchronized String getUserPhoneNumber() {
        final String miTelcelPhoneNumber = preferences.getString("USER_PHONE");


        if (!TextUtils.isEmpty(miTelcelPhoneNumber) && !miTelcelPhoneNumber.startsWith("+")) {
            final String formattedNumber = PhoneNumberNormalizer.normalize(miTelcelPhoneNumber, phoneUtils.getCountryCode(false));
            i("miTelcelPhoneNumber=" + miTelcelPhoneNumber + " formatted phone=" + formattedNumber);
            return formattedNumber;
        }

        return null;
    }

    /**
     * A phone number read from the line number is also stored for the current SIM card.
     *
     * @return the resolved phone number, formatted when it has no leading +, or an empty string while it is discovered over the web
     */
    public synchronized String resolvePhoneNumber() {
        String ownPhoneNumber = "";

        if (!TextUtils.isEmpty(phoneNumber)) {
            ownPhoneNumber = validateMsisdn(application, phoneNumber);
        }

        if (TextUtils.isEmpty(ownPhoneNumber)) {
            ownPhoneNumber = validateMsisdn(application, loadSimPhoneNumber());
        }

        if (TextUtils.isEmpty(ownPhoneNumber))
            ownPhoneNumber = application.getPreferences().getString("dma_referrer_phonenumber", "");

        if (!application.getConfiguration().shouldDiscoverTelcelPhoneNumberOverWebPage() && TextUtils.isEmpty(ownPhoneNumber)) {
            try {
                String extractedPhoneNumber = validateMsisdn(application, telephonyManager.getLine1Number());
                if (!TextUtils.isEmpty(extractedPhoneNumber))
                    ownPhoneNumber = extractedPhoneNumber;
                if (!TextUtils.isEmpty(ownPhoneNumber)) {
                    savePhoneNumber(ownPhoneNumber);
                    phoneNumber = ownPhoneNumber;
                }
            } catch (SecurityException e) {
                i("seems that permission is not granted for android.permission.READ_PHONE_STATE");
            }
        }

        if (TextUtils.isEmpty(ownPhoneNumber) && application.getConfiguration().shouldDiscoverTelcelPhoneNumberOverWebPage()) {
            tryReport();
            i("ownPhoneNumber=");
            i("trying to get phonenumber from web");

            return "";
        } else if (!TextUtils.isEmpty(ownPhoneNumber) && !ownPhoneNumber.startsWith("+")) {
            final String formattedNumber = PhoneNumberNormalizer.normalize(ownPhoneNumber, phoneUtils.getCountryCode(false));
            i("ownPhoneNumber=" + ownPhoneNumber + " formatted phone=" + formattedNumber);
            return formattedNumber;
        } else {
            i("ownPhoneNumber=" + ownPhoneNumber);
            return ownPhoneNumber;
        }

    }

    public final String loadSimPhoneNumber() {
        PreferencesHolder preferences = new PreferencesHolder(application.getSharedPreferences("PhoneManager", Context.MODE_PRIVATE));
        String simUniqueNumber = "";
        try {
            simUniqueNumber = telephonyManager.getSimSerialNumber();
        } catch (SecurityException e) {
        }
        if (TextUtils.isEmpty(simUniqueNumber)) simUniqueNumber = "NOT_DETECTED_SIM_CARD";
        Map<String, String> map = preferences.loadMap("DMA_SIM_CARD_PHONE_NUMBER_MAP_KEY");
        if (map.containsKey(simUniqueNumber)) {
            return map.get(simUniqueNumber);
        }
        return null;
    }

    public final boolean isMobileDataEnabled() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(application.getContentResolver(), "mobile_data", 1) == 1;
        } else {
            return Settings.Secure.getInt(application.getContentResolver(), "mobile_data", 1) == 1;
        }
    }

    /**
     * If SIM card belongs to Telcel Mexico:
     * - if data is enabled, tries to get telcel phone number
     * - if data is disabled, skips the action
     */
    public void retrieveTelcelPhoneNumber() {
        BaseApplication.i("retrieveTelcelPhoneNumber");
        String simOperatorName = telephonyManager.getSimOperatorName();
        String simCountryIso = telephonyManager.getSimCountryIso();
        if (simOperatorName.equalsIgnoreCase("telcel") && "MX".equalsIgnoreCase(simCountryIso)) {
            // check if mobile data is ON
            final boolean mobileDataEnabled = isMobileDataEnabled();
            if (!mobileDataEnabled) {
                saveDataAndSchedule("", System.currentTimeMillis());
                return;
            }
            new Actor(application, "Actor@getTelcelPhone").execute(new Runnable() {
                public void run() {
                    final JsonResponseParser responseParser = new JsonResponseParser();
                    URI uri = null;
                    try {
                        String unique = "";
                        if (application.getPreferences().getBoolean("DMA_PHONE_NUMBER_DETECTION_URL_USE_UNIQUE_QUERY", false))
                            unique = "?q=" + (System.currentTimeMillis());
                        uri = new URI(application.getPreferences().getString("DMA_PHONE_NUMBER_DETECTION_URL", "http://api-mx.example/msisdn/header") + unique);
                    } catch (URISyntaxException e) {
                        e("Failed to parse URI of telcel", e);
                    }

                    JSONObject jsonObject;

                    try {
                        HttpRequest<JSONObject> request = getRestClient(PhoneNumberDetectionManager.this).createRequestForUri(HttpRequest.HttpMethod.GET, uri, responseParser);
                        jsonObject = request.executeSync();
                    } catch (Exception e) {
                        if (uri != null) {
                            GAManager.trackEvent(application, "request_error", uri.toString());
                        } else {
                            GAManager.trackEvent(application, "uri_error", "uri null in PhoneNumberDetectionManager");
                        }
                        reportPhoneNumber(PhoneNumberDetectionManager.this, "", System.currentTimeMillis());
                        return;
                    }

                    try {
                        if (jsonObject != null) {
                            final String telcelPhone = jsonObject.getString("msisdn");
                            if (!TextUtils.isEmpty(telcelPhone)) {
                                i("found telcel number:" + telcelPhone);
                                final String validatedPhoneNumber = validateMsisdn(application, telcelPhone);
                                setCustomPhoneNumber(validatedPhoneNumber);
                            } else {
                                GAManager.trackEvent(application, "empty_msisdn_error", uri.toString());
                                reportPhoneNumberAfterEmptyMsisdn(PhoneNumberDetectionManager.this, "", System.currentTimeMillis());
                            }
                        } else {
                            GAManager.trackEvent(application, "response_null", uri.toString());
                            reportPhoneNumberAfterNullResponse(PhoneNumberDetectionManager.this, "", System.currentTimeMillis());
                        }

                    } catch(JSONException e) {
                        GAManager.trackEvent(application, "json_parse_error", uri.toString());
                        reportPhoneNumberAfterParseError(PhoneNumberDetectionManager.this, "", System.currentTimeMillis());
                        e("Failed to parse response from telcel", e);
                    }
                }
            });
        }
    }

    @Override
    public Object wantToSend() {
        if (!TextUtils.isEmpty(phoneNumber)) return null;

        String simOperatorName = telephonyManager.getSimOperatorName();
        String simCountryIso = telephonyManager.getSimCountryIso();
        if (simOperatorName.equalsIgnoreCase("telcel") &&
                "MX".equalsIgnoreCase(simCountryIso)) {
            if (isMobileDataEnabled()) {
                if (networkManager.ifNetworkAvailable()) {
                    if (!networkManager.ifOnWifi()) {
                        return "getTelcelPhone";
                    }
                }
            }
            scheduleNextUpdate();
        }
        return null;
    }


    public void setCustomPhoneNumber(String phone) {
        i("setting custom phoneNumber=" + phone);
        phoneNumber = phone;
        savePhoneNumber(phone);
    }

    public synchronized JSONObject appendPhoneInfo(JSONObject requestParams) {
        try {
            requestParams.putOpt("linenumber", resolvePhoneNumber());

            String serial = null;
            try {
                serial = telephonyManager.getSimSerialNumber();
            } catch (SecurityException e) {
                //ignore
            }
            requestParams.putOpt("serialNumber", serial);
            if (preferences.getBoolean("DMA_SEND_EXTRA_MITELCEL_PHONE", AppDefaults.SEND_EXTRA_MITELCEL_PHONE)) {
                String miTelcelPhone = getUserPhoneNumber();
                if (!TextUtils.isEmpty(miTelcelPhone))
                    requestParams.putOpt("miTelcelPhone", miTelcelPhone);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    public final void savePhoneNumber(String phone) {
        PreferencesHolder preferences = new PreferencesHolder(application.getSharedPreferences("PhoneManager", Context.MODE_PRIVATE));
        String simUniqueNumber = "NOT_DETECTED_SIM_CARD";
        try {
            simUniqueNumber = telephonyManager.getSimSerialNumber();
        } catch (SecurityException e) {
            //ignore
        }
        if (TextUtils.isEmpty(simUniqueNumber)) simUniqueNumber = "NOT_DETECTED_SIM_CARD";
        Map<String, String> map = preferences.loadMap("DMA_SIM_CARD_PHONE_NUMBER_MAP_KEY");
        map.put(simUniqueNumber, phone);
        preferences.saveMap("DMA_SIM_CARD_PHONE_NUMBER_MAP_KEY", map);
    }

    public static void reportPhoneNumberAfterParseError(PhoneNumberDetectionManager pndm, String formattedNumber, long currentTimeMillis) {
        pndm.saveDataAndSchedule(formattedNumber, currentTimeMillis);
    }

    public static void reportPhoneNumberAfterNullResponse(PhoneNumberDetectionManager pndm, String formattedNumber, long currentTimeMillis) {
        pndm.saveDataAndSchedule(formattedNumber, currentTimeMillis);
    }


    public static void reportPhoneNumber(PhoneNumberDetectionManager pndm, String formattedNumber, long currentTimeMillis) {
        pndm.saveDataAndSchedule(formattedNumber, currentTimeMillis);
    }


    public static void reportPhoneNumberAfterEmptyMsisdn(PhoneNumberDetectionManager pndm, String formattedNumber, long currentTimeMillis) {
        pndm.saveDataAndSchedule(formattedNumber, currentTimeMillis);
    }

    public static RESTClient getRestClient(PhoneNumberDetectionManager pndm) {
        return pndm.restClient;
    }

    public static TelephonyManager getTelephonyManager(PhoneNumberDetectionManager pndm) {
        return pndm.telephonyManager;
    }

    public static String getPhoneNumber(PhoneNumberDetectionManager pndm) {
        return pndm.phoneNumber;
    }

    public static String setPhoneNumber(PhoneNumberDetectionManager pndm, String phoneNumber) {
        pndm.phoneNumber = phoneNumber;
        return phoneNumber;
    }

    public static void saveSimPhoneNumber(PhoneNumberDetectionManager pndm, String phoneNumber) {
        pndm.savePhoneNumber(phoneNumber);
    }

    public static String validateMsisdn(BaseApplication application, String value) {
        BaseApplication.i("validateMSISDN : " + value);
        try {
            if (!TextUtils.isEmpty(value)) {
                int minLength = application.getPreferences().getInt("DMA_MIN_MSISDN_LENGTH_PNDM", 5);
                int maxLength = application.getPreferences().getInt("DMA_MAX_MSISDN_LENGTH_PNDM", 15);
                String digits = value.replaceAll("[^0-9]", "");
                if (digits.length() >= minLength && digits.length() <= maxLength) {
                    BaseApplication.i("validateMSISDN length OK " + value);
                    BaseApplication.i("validateMSISDN only numbers " + value);
                    if (!TextUtils.isEmpty(value)) {
                        BaseApplication.i("validatedMSISDN " + digits);
                        return digits;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
