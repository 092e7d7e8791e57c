/*
 * Assembles a JSON payload describing this install. It includes device identifiers, locale, SIM
 * info, version numbers, build info, settings, permission states, referrer, optional push data and
 * per-company preferences. The manager fields, application and sim are never assigned here; the
 * constructor already reads phoneManager right after super. toJson is the shortcut that builds the
 * payload with preferences included. encryptJson hands any payload to the application for
 * encryption.
 */
package app.device.info;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoveryManager;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.userdata.SIM;
import org.fenberex.dialmyapp.util.AutoStartHelper;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.XiaomiUtils;

import app.config.AppDefaults;
import app.secure.AesCrypto;
import call.intercept.JsonSettings;

public class UserData extends AppAware {
	public DiscoveryManager discoveryManager;
	public PhoneManager phoneManager;
	public JsonSettings settings;
	public CompanyProfileManager companyProfileManager;
	public JSONObject pushData;

	public SIM sim;

	/**
	 * pushData may be null, in which case it is omitted from the payload. The settings helper is
	 * fetched once here and reused by every settingsJson call.
	 */
	public UserData(final Context context, final JSONObject pushData) {
		super(context, "UserData");

		settings =  phoneManager.getCachedHelper(true);
		this.pushData = pushData;
	}

	public UserData(Context context) {
		this(context, null);
	}

	public JSONObject toJson(boolean active, boolean signed) {
		return buildPayload(active, signed, true);
	}

	public JSONObject encryptJson(JSONObject payload) {
		return application.encriptJson(payload);
	}

	/**
	 * All puts share one try, so a JSONException stops the build and returns only what was added
	 * so far. settingsSigned is passed to the settings serialiser, and includePrefs controls
	 * whether the prefs block is added.
	 */
	public JSONObject buildPayload(boolean active, boolean settingsSigned, boolean includePrefs) {

		final JSONObject ret = new JSONObject();
		try {
			ret.put("active", active);
			ret.put("lang", Locale.getDefault().toString());
			ret.put("dataSim", sim.getSimInfo());

			final String imei = DeviceIds.getImei(phoneManager.application);
            ret.put("imei", imei);

            // When enabled, an AES-encrypted copy of the ID is added under imei_enc, next to the
            // plain value.
            if(AppDefaults.encryptImei) { // check if we need encription
                String imei_enc = AesCrypto.encrypt(imei, "YOUR_IMEI_ENCRYPTION_KEY");
                ret.put("imei_enc", imei_enc);
            }
			final String IMSI = DeviceIds.getImsi(application);
			// getImsi may return "" or null; in either case the imsi key is left out.
			if (!TextUtils.isEmpty(IMSI)) {
				ret.put("imsi", IMSI);
			}

			// For one specific package name, the same version code and name are also sent under
			// the dialAppVerion keys.
			if ("lucy.me".equals(application.getPackageName())) {
				ret.put("dialAppVerionNumber", discoveryManager.getVersionCode());
				ret.put("dialAppVerionName", discoveryManager.getVersionName());
			}
			ret.put("apkVerionNumber", discoveryManager.getVersionCode());
			ret.put("targetSdkVersion", discoveryManager.getTargetSdkVersion());
			ret.put("apkVerionName", discoveryManager.getVersionName());
			ret.put("libraryVerionNumber", 3442);
			ret.put("dmaPackage", application.getPackageName());
			ret.put("buildInfo", DeviceInfo.instance.toJson(application));
			ret.put("me", settingsJson(settingsSigned));
			ret.put("support_native_sharing", true);
			ret.put("supportNativeMaps", true);
			ret.put("support_push_messages", application.getConfiguration().canRegisterPush());

			// ANDROID_ID can be null, in which case the literal "NoAndroidId" is sent instead.
			final String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
			ret.put("androidId", androidId == null ? "NoAndroidId" : androidId);

			if(null != pushData){
				ret.put("pushData", pushData);
			}

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application);
			// The key is added only when a non-empty referrer URL is stored under dma_referrerUrl
			// in the default shared preferences.
			if(!TextUtils.isEmpty(sharedPrefs.getString("dma_referrerUrl",""))){
				ret.put("referrerUrl", sharedPrefs.getString("dma_referrerUrl",""));
			}

			if(includePrefs){
				JSONObject res = new JSONObject();
				// Each stored value is cast to String and parsed as a JSON object. A non-String
				// value throws ClassCastException, which is not caught here. Text that does not
				// parse throws JSONException, which ends the build.
				for (Map.Entry<String, ?> entry: companyProfileManager.getPreferences().getNative().getAll().entrySet()) {
					res.put(entry.getKey(), new JSONObject(((String) entry.getValue()).toString()));
				}
				ret.put("prefs", res);

			}
			// This put comes last, so any earlier JSONException leaves the permission block out.
			ret.put("accepted_permissions", permissionsJson(application));
		} catch (final JSONException e) {
			//ignored
		}
		return ret;
	}


	/**
	 * Maps five telephony permission names to whether each is granted. It adds overlay, vendor
	 * manual-request and autostart flags only where they apply. Any exception is logged, and
	 * entries added before it are kept.
	 */
	public final JSONObject permissionsJson(Context context) throws JSONException {
		JSONObject permissions = new JSONObject();
		try {
			permissions.put(Manifest.permission.READ_PHONE_STATE, PermissionUtils.checkPermissionGranted(context, Manifest.permission.READ_PHONE_STATE));
			permissions.put(Manifest.permission.CALL_PHONE, PermissionUtils.checkPermissionGranted(context, Manifest.permission.CALL_PHONE));
			permissions.put(Manifest.permission.PROCESS_OUTGOING_CALLS, PermissionUtils.checkPermissionGranted(context, Manifest.permission.PROCESS_OUTGOING_CALLS));
			permissions.put(Manifest.permission.ANSWER_PHONE_CALLS, PermissionUtils.checkPermissionGranted(context, Manifest.permission.ANSWER_PHONE_CALLS));
			permissions.put(Manifest.permission.READ_CALL_LOG, PermissionUtils.checkPermissionGranted(context, Manifest.permission.READ_CALL_LOG));

			// Settings.canDrawOverlays exists only from API 23.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				permissions.put ("CAN_DRAW_OVERLAYS", Settings.canDrawOverlays(context));
			}
			if (XiaomiUtils.isXiaomi()) {
				permissions.put ("XIAOMI_PERMISSIONS", XiaomiUtils.hasEverRequestedManually(context));
			}
			if (AutoStartHelper.isAutoStartDetected(context)) {
				permissions.put("AUTOSTART", AutoStartHelper.hasEverRequested(context));
			}

		} catch (Exception e) {
			BaseApplication.e("Exception is get permissions:"+e);
		}
		return permissions;
	}

	/**
	 * Uses the same preference-to-JSON conversion as buildPayload. Because put runs only after the
	 * loop, a JSONException leaves payload without a prefs key.
	 */
	public void addPrefs(final JSONObject payload) {
		JSONObject res;
		try {
			res = new JSONObject();
			for (Map.Entry<String, ?> entry: companyProfileManager.getPreferences().getNative().getAll().entrySet()) {
				res.put(entry.getKey(), new JSONObject((String) entry.getValue()));
			}
			payload.put("prefs", res);
		} catch (JSONException e) {
			//ignored
		}
	}

	public JSONObject settingsJson(boolean signed) {
		return settings.toJson(signed);
	}

	public SIM getSim() {
		return sim;
	}

}
