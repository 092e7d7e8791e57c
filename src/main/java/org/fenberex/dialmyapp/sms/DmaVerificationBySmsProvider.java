/*
 * Verifies a phone number with a one-time SMS code against a REST backend. verifyPhoneNumber
 * stores the callback, mode flag and number, then requestOtp posts the number; a SUCCESS reply
 * with a non-empty sessionKey starts the SMS listener. The listener takes the code from the
 * received SMS and either confirms it at once (background mode) or passes it to onCodeReceived so
 * the caller can call confirmOtpCode. confirmOtpCode posts the code with the sessionKey, reports a
 * non-empty token through onVerified and saves the number as verified. All state lives on one
 * shared instance, so a second verification overwrites the first one's session and callback.
 */
package org.fenberex.dialmyapp.sms;

import android.content.Context;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.http.JsonResponseParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class DmaVerificationBySmsProvider {
    // Errors for requestOtp:
    public static final int ERROR_REQUEST_OTP_TOO_MANY_REQUESTS = 1;
    public static final int ERROR_REQUEST_OTP_NO_SMS_SERVICE = 2;
    /**
     * Codes from 31 upward are raised locally when a reply is missing or lacks a field; failures
     * the server reports are forwarded with the server's own code instead.
     */
    public static final int ERROR_REQUEST_OTP_NO_DATA = 31;
    public static final int ERROR_REQUEST_OTP_SESSION_EMPTY = 32;
    // Errors for confirmOtpCode:
    public static final int ERROR_CONFIRM_OTP_NO_DATA = 33;
    public static final int ERROR_CONFIRM_OTP_TOKEN_EMPTY = 34;
    public static final int ERROR_CONFIRM_OTP_INCORRECT = 35;
    public static final int ERROR_CONFIRM_OTP_TIMEOUT = 36;
    public static final int ERROR_REQUEST_OTP_SMS_SERVICE_ERROR = 37;

    /**
     * Created lazily by getInstance on first use; all verification state in the fields below lives
     * on this one object.
     */
    public static DmaVerificationBySmsProvider instance;
    public String tag = "DmaVerificationBySmsProvider";

    public VerificationCallback onVerificationCallback;

    public RESTClient restClient;
    /**
     * Cleared by verifyPhoneNumber and set from the OTP reply; confirmOtpCode does nothing while
     * it is empty.
     */
    public String sessionKey;
    public String verificationToken;
    public BaseApplication application;
    /**
     * When true, beforeRequestOtp, onStartWaitingSms and onCodeReceived are skipped and the parsed
     * code is confirmed automatically; onVerified and onVerificationError still fire.
     */
    public boolean doAllInBackgroundFlag = false;
    /**
     * Saved as the verified number, with the token as signature, once confirmOtpCode succeeds.
     */
    public String tempPhoneNumber;

    public static DmaVerificationBySmsProvider getInstance() {
        if (instance == null) {
            instance = new DmaVerificationBySmsProvider();
        }
        return instance;
    }

    /**
     * Returns "" when the PhoneManager lookup throws; otherwise returns whatever the manager
     * reports.
     */
    public static String getOwnNumber(Context context) {
        String number = "";
        try {
            BaseApplication.i("DmaVerificationBySmsProvider: trying to getOwnNumber");
            PhoneManager phoneManager = InjectingRef.getManager(context).get(PhoneManager.class);
            number = phoneManager.getDetectedPhoneNumber();
        } catch (Exception e) {
            BaseApplication.i("DmaVerificationBySmsProvider: getOwnNumber " +e.getLocalizedMessage());

        }
        return number;
    }
    /**
     * Same pattern as getOwnNumber, but reads the number stored after a successful SMS
     * verification.
     */
    public static String getVerifiedNumber(Context context) {
        String number = "";
        try {
            BaseApplication.i("DmaVerificationBySmsProvider: trying to getVerifiedSmsNumber");
            PhoneManager phoneManager = InjectingRef.getManager(context).get(PhoneManager.class);
            number = phoneManager.getVerifiedSmsNumber();
        } catch (Exception e) {
            BaseApplication.i("DmaVerificationBySmsProvider: getVerifiedSmsNumber " +e.getLocalizedMessage());

        }
        return number;
    }
    public static void setVerifiedNumber(Context context, String number) {
        setVerifiedNumber(context, number, null, null);
    }
    /**
     * The signature is masked as *** in the log. The two-argument overload passes null for both
     * signature and signer.
     */
    public static void setVerifiedNumber(Context context, String number, String verifiedSignature, String signer) {
        try {
            BaseApplication.i("DmaVerificationBySmsProvider: trying to set sms verified phone number " + number + "signature: "+ (verifiedSignature != null ? "***" : null));
            PhoneManager phoneManager = InjectingRef.getManager(context).get(PhoneManager.class);
            phoneManager.saveVerifiedSmsNumber(number, verifiedSignature, signer);
        } catch (Exception e) {
            BaseApplication.i("exception DmaVerificationBySmsProvider: setVerifiedNumber " + e.getLocalizedMessage());
        }
    }


    /**
     * Results arrive from the broadcast receiver off the caller's flow and are moved onto the UI
     * thread before any callback runs.
     */
    private void startSmsListener(final Context context) {
        DMASMSBroadcastReceiver.startSMSRetriever(context, new ITypedCallback<String>() {
            @Override
            public void onSucceed(final String message) {
                // A null message or a missing application drops the result with no error reported.
                if (application != null && message != null) {
                    application.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.i(tag + ": Retrieve sms message");
                            if (DmaVerificationBySmsProvider.this.doAllInBackgroundFlag) {
                                BaseApplication.i(tag + ": invoke confirmOtpCode in background");
                                // parseCode may return "", in which case confirmOtpCode returns
                                // without sending anything.
                                DmaVerificationBySmsProvider.this.confirmOtpCode(parseCode(message));
                            } else if (onVerificationCallback != null) {
                                onVerificationCallback.onCodeReceived(parseCode(message));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                super.onError(errCode, errMsg);
                // Retriever start failures, timeouts and read errors (-1, -2, -3) go down the same
                // onVerificationError path as server errors.
                application.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.i(tag + ": SMSReceiver error:" + errMsg);
                        onVerificationFailed(errCode, errMsg);
                    }
                });
            }
        });
    }

    /**
     * Because the loop keeps overwriting, the last match wins: "Code 1234, ref 5678" gives "5678".
     * Word boundaries stop matches inside longer runs, so "12345" gives no match and the result
     * stays "".
     */
    public static String parseCode(String message) {
        // Takes the last standalone four-digit number in the message
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * The listener runs only after a SUCCESS reply that carries a non-empty sessionKey; every
     * other outcome goes to onVerificationFailed.
     */
    private void requestOtp(final String tempPhoneNumber, final OtpRequestedListener listener) {
        if (onVerificationCallback != null && !doAllInBackgroundFlag) {
            onVerificationCallback.beforeRequestOtp();
        }

        JSONObject jsonObject = createGetOtpRequestJson(tempPhoneNumber);
        this.tempPhoneNumber = tempPhoneNumber;
        BaseApplication.i(tag + ": jsonObject for request one time password: " + jsonObject);
        HttpRequest request = restClient.createRequest(HttpRequest.HttpMethod.POST, "/frontier-api/verifySMS/otp", new JsonResponseParser());
        request.setJsonBody(jsonObject);
        // Retries are capped at HttpRequest.RETRY_DELAY_COUNT attempts.
        request.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);
        request.setCallback(new ITypedCallback<JSONObject>() {
            @Override
            public void onSucceed(final JSONObject response) {
                // Without an application there is no way to reach the UI thread, so the reply is
                // dropped.
                if (application != null) {
                    application.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response == null) {
                                onVerificationFailed(ERROR_REQUEST_OTP_NO_DATA, "requestOtp: no response data");
                            } else {
                                String status = response.optString("status", "");
                                BaseApplication.i(tag + ": requestOtp: status == " + status);
                                // The comparison ignores case, so "success" also counts; a missing
                                // status becomes "" and takes the error branch.
                                if (ResponseStatus.SUCCESS.name().equalsIgnoreCase(status)) {
                                    sessionKey = response.optString("sessionKey", "");
                                    if (sessionKey.isEmpty()) {
                                        onVerificationFailed(ERROR_REQUEST_OTP_SESSION_EMPTY, "requestOtp: sessionKey is empty");
                                    } else {
                                        if (onVerificationCallback != null && !doAllInBackgroundFlag) {
                                            onVerificationCallback.onStartWaitingSms();
                                        }
                                        BaseApplication.i(tag + ": requestOtp: onStartWaitingSms");
                                        listener.onOtpRequested();
                                    }
                                } else {
                                    // A missing code falls back to 0 and a missing message to
                                    // "requestOtp error".
                                    int errorCode = response.optInt("code", 0);
                                    String errMsg = response.optString("message", "requestOtp error");
                                    onVerificationFailed(errorCode, errMsg);
                                }
                            }
                        }
                    });
                }
            }
        });
        request.executeInBackground();
    }

    /**
     * The callback is notified before logging; with no callback the failure is only logged.
     */
    private void onVerificationFailed(int errorCode, String errMsg) {
        if (onVerificationCallback != null) {
            onVerificationCallback.onVerificationError(errorCode, errMsg);
        }
        BaseApplication.i(tag + ": onVerificationFailed: errorCode == " + errorCode + ", errorMsg == " + errMsg);
    }

    public void confirmOtpCode(String smsCode) {
        // An empty code or a session not yet granted returns silently, so no callback fires.
        if (smsCode.isEmpty() || sessionKey.isEmpty()) {
            BaseApplication.i(tag + " confirmOtpCode: (smsCode.isEmpty() || sessionKey.isEmpty())");
            return;
        }
        JSONObject jsonObject = createConfirmOtpCodeRequestJson(smsCode, sessionKey);
        BaseApplication.i(tag + ": jsonObject for validate phone number created");
        HttpRequest request = restClient.createRequest(HttpRequest.HttpMethod.POST, "/frontier-api/verifySMS/confirmOtp", new JsonResponseParser());
        request.setJsonBody(jsonObject);
        request.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);
        request.setCallback(new ITypedCallback<JSONObject>() {
            @Override
            public void onSucceed(final JSONObject response) {
                if (application != null) {
                    application.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response == null) {
                                onVerificationFailed(ERROR_CONFIRM_OTP_NO_DATA,"confirmOtpCode, no response data");
                            } else {
                                String status = response.optString("status", "");
                                BaseApplication.i(tag + ": confirmOtpCode: status == " + status);
                                // Same status rule as in requestOtp: a case-insensitive match on
                                // SUCCESS.
                                if (ResponseStatus.SUCCESS.name().equalsIgnoreCase(status)){
                                    verificationToken = response.optString("token", "");
                                    if (verificationToken.isEmpty()) {
                                        onVerificationFailed(ERROR_CONFIRM_OTP_TOKEN_EMPTY, "confirmOtpCode: verificationToken is empty");
                                    } else {
                                        if (onVerificationCallback != null) {
                                            onVerificationCallback.onVerified(verificationToken);
                                        }
                                        // The token is stored as the verification signature under
                                        // the signer label "sign_dma_sms_token".
                                        if (!TextUtils.isEmpty(tempPhoneNumber)) {
                                            DmaVerificationBySmsProvider.setVerifiedNumber(application, tempPhoneNumber, verificationToken, "sign_dma_sms_token");
                                        }
                                    }
                                } else {
                                    String strErrCode = response.optString("code", "0");
                                    String errMsg = response.optString("message", "confirmOtpCode error");
                                    // The code is read as a string and converted, so a reply code
                                    // of "35" is reported as 35.
                                    onVerificationFailed(Integer.parseInt(strErrCode), errMsg);
                                }
                            }
                        }
                    });
                }
            }
        });
        request.executeInBackground();
    }

    /**
     * restClient and application are resolved on the first call and reused afterwards. Clearing
     * sessionKey stops a code from an earlier session being confirmed before the new OTP reply
     * arrives.
     */
    public void verifyPhoneNumber(final Context context, final String tempPhoneNumber, final AutoVerificationCallback onVerificationCallback, boolean doAllInBackgroundFlag) {
        if (restClient == null) {
            restClient = InjectingRef.getManager(context).get(RESTClient.class);
        }
        if (application == null) {
            application = InjectingRef.getApplicationInstance(context);
        }
        sessionKey = "";
        this.onVerificationCallback = onVerificationCallback;
        this.doAllInBackgroundFlag = doAllInBackgroundFlag;
        this.tempPhoneNumber = tempPhoneNumber;

        // SMS retrieval starts only after the server has accepted the OTP request.
        requestOtp(tempPhoneNumber, new OtpRequestedListener() {
            @Override
            public void onOtpRequested() {
                startSmsListener(context);
            }
        });
    }

    /**
     * Builds the request body {"phone": number}; a JSONException is swallowed, leaving the field
     * out.
     */
    private JSONObject createGetOtpRequestJson(String phoneNumber) {
        JSONObject request = new JSONObject();
        try {
            request.put("phone", phoneNumber);
        } catch (JSONException e) {

        }
        return request;
    }

    /**
     * Builds the request body {"code": ..., "sessionKey": ...}; a JSONException is swallowed,
     * leaving those fields out.
     */
    private JSONObject createConfirmOtpCodeRequestJson(String code, String sessionKey) {
        JSONObject request = new JSONObject();
        try {
            request.put("code", code);
            request.put("sessionKey", sessionKey);
        } catch (JSONException e) {

        }
        return request;
    }

    /**
     * Lets requestOtp pass control back to verifyPhoneNumber once a session exists.
     */
    public interface OtpRequestedListener {
        void onOtpRequested();
    }

    /**
     * Hooks in the order they can fire: before the request, once waiting for the SMS, when a code
     * is parsed, and then either onVerified or onVerificationError.
     */
    public interface VerificationCallback {
        void beforeRequestOtp();
        void onStartWaitingSms();
        void onCodeReceived(String code);
        void onVerified(String token);
        void onVerificationError(int errorCode, String errorMsg);
    }

    /**
     * Only the SUCCESS name is compared against reply status strings; any other status takes the
     * error branch.
     */
    public enum ResponseStatus {
        SUCCESS,
        ERROR
    }

    /**
     * Supplies log-only versions of the three progress hooks, so subclasses only implement
     * onVerified and onVerificationError. This matches background mode, where those hooks are
     * never called.
     */
    public static abstract class AutoVerificationCallback implements VerificationCallback {
        @Override
        public void beforeRequestOtp() {
            BaseApplication.i("OnAutoVerificationCallback: beforeRequestOtp");
        }

        @Override
        public void onStartWaitingSms() {
            BaseApplication.i("OnAutoVerificationCallback: onStartWaitingSms");
        }

        @Override
        public void onCodeReceived(String code) {
            BaseApplication.i("OnAutoVerificationCallback: onCodeReceived");
        }
    }
}
