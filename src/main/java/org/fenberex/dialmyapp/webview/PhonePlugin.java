package org.fenberex.dialmyapp.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.config.AppDefaults;
import app.device.info.DeviceIds;
import call.intercept.JsonSettings;
import app.secure.PhoneEncryptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.Interceptor;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.phone.PhoneUtils;
import org.fenberex.dialmyapp.services.DMALocation;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.MobileNetworkUtils;
import org.fenberex.dialmyapp.util.NetworkManager;
import org.fenberex.dialmyapp.util.PrefetchManager;

public class PhonePlugin extends SubscribePlugin {

    public PhoneManager phoneManager;
    public TelephonyManager telephonyManager;
    public PrefetchManager prefetchManager;
    public NetworkManager networkManager;

    public final PhoneStateTracker phoneStateListener = new PhoneStateTracker();
    public CallbackContext callbackContext;
    public static volatile Boolean loadingSound = false;
    public static final Object soundLock = new Object();
    public MediaPlayer mediaPlayer = null;
    // Undoes what the playing sound set up (proximity listener, audio mode, stream); run once, when it
    // completes, is stopped or replaced, or fails to start
    public MediaPlayer.OnCompletionListener soundCleanup = null;

    @Override
    public PlatformPlugin.ResultType dispatch(String action, final CordovaArgs args, CallbackContext callbackContext, boolean runNow) throws JSONException {
        if ("subscribe".equals(action)) {
            subscriberContext = callbackContext;
            final JSONObject state = new JSONObject();
            try {
                state.put("state", new JSONObject(phoneStateListener.getLastPublished()));
                state.put("info", buildPhoneInfo());
            } catch (JSONException ignore) {
            }
            sendToSubscriber(state);
            return PlatformPlugin.ResultType.ASYNC;
        }
        if ("getPhoneInfo".equals(action)) {
            callbackContext.success(buildPhoneInfo());
            return PlatformPlugin.ResultType.SYNC;
        }
        else if ("sendSms".equals(action)) {
            pendingArgs = args;
            if (cordova.hasPermission(Manifest.permission.SEND_SMS)) {
                sendSms(pendingArgs);
            } else {
                cordova.requestPermissions(this, SEND_SMS, new String[]{Manifest.permission.SEND_SMS});
            }
            return PlatformPlugin.ResultType.SYNC;
        }
        else if (action.equals("getLocation")) {
            this.callbackContext = callbackContext;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            Intent serviceIntent = new Intent();
            serviceIntent.setClassName(app, "org.fenberex.dialmyapp.services.LocationService");
            serviceIntent.putExtra("COORD_ONLY", true);
            if (AppDefaults.locationServiceEnabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    app.startForegroundService(serviceIntent);
                } else {
                    app.startService(serviceIntent);
                }
            }

            return PlatformPlugin.ResultType.ASYNC;
        }
        else if (action.equals("setCustomInterceptors")) {
            Map<String, Interceptor> interceptions = new HashMap<String, Interceptor>();
            final JSONArray interceptors = args.optJSONArray(0);
            if (interceptors != null) {
                if (interceptors.length() > 0) {
                    for (int i=0; i<interceptors.length(); i++) {
                        final JSONObject interceptor = interceptors.getJSONObject(i);
                        interceptions.put(interceptor.optString("phoneNumber", ""), Interceptor.parse(interceptor.optString("intent", "")));
                    }

                    DMAController.setCustomInterceptionNumbers(cordova.getActivity(), interceptions);
                }
            }

            return PlatformPlugin.ResultType.SYNC;
        }
        else if (action.equals("updateEmergencyPhones")) {
            final  Intent locationServiceIntent = new Intent();
            locationServiceIntent.setClassName(app, "org.fenberex.dialmyapp.services.LocationService");
            final Interceptor interceptor = new Interceptor(locationServiceIntent,  args.optString(1));
            final JSONArray interceptors = args.optJSONArray(0);
            final Map<String, Interceptor> emergencyPhones = new HashMap<String, Interceptor>();
            if (interceptors != null) {
                if (interceptors.length() > 0) {
                    for (int i=0; i<interceptors.length(); i++) {
                        emergencyPhones.put(interceptors.getString(i), interceptor);
                    }
                }
            }

            DMAController.setCustomInterceptionNumbers(cordova.getActivity(), emergencyPhones);

            return PlatformPlugin.ResultType.SYNC;
        }

        else if ("endCall".equals(action)) {
            phoneManager.endCall();
            return PlatformPlugin.ResultType.SYNC;
        } else if ("answerCall".equals(action)) {
            phoneManager.answerCall();
            return PlatformPlugin.ResultType.SYNC;
        } else if ("callNumber".equals(action)) {
            if (!runNow) {
                return PlatformPlugin.ResultType.UI_SYNC;
            }

            dialNumber(args);
        } else if ("isInRoaming".equals(action)) {
            callbackContext.success(String.valueOf(networkManager.ifInRoaming()));
            return PlatformPlugin.ResultType.SYNC;

        } else if ("hasPermission".equals(action)) {
            String permission = args.optString(0);
            callbackContext.success(String.valueOf(cordova.hasPermission(permission)));
            return PlatformPlugin.ResultType.SYNC;
        } else if ("getPermissions".equals(action)) {
            this.callbackContext = callbackContext;
            String[] permissions = toStringArray(args.optJSONArray(0));
            cordova.requestPermissions(this, 1121, permissions);
            return PlatformPlugin.ResultType.ASYNC;
        } else if ("playSound".equals(action)) {
            synchronized (soundLock)
            {
                BaseApplication.i("playSound called, action=" + action);
                if (mediaPlayer != null) {
                    boolean force = args.optBoolean(2);
                    if ((mediaPlayer.isPlaying() || loadingSound) && !force) {
                        BaseApplication.i("playSound called reject, as either mediaPlayer isPlaying or loadingSound, action=" + action);
                        return PlatformPlugin.ResultType.SYNC;
                    }
                    mediaPlayer.release();
                    if (soundCleanup != null) soundCleanup.onCompletion(mediaPlayer);
                }

                String soundFile = args.optString(0);
                final boolean useSpeaker = args.optBoolean(1);
                loadingSound = true;
                mediaPlayer = new MediaPlayer();
                prefetchManager.getData(soundFile, new ITypedCallback<InputStream>() {
                    @Override
                    public void onSucceed(final InputStream inputStream) {
                        if (inputStream == null) {
                            loadingSound = false;
                            return;
                        }
                        try {
                            mediaPlayer.setDataSource(((FileInputStream) inputStream).getFD());
                            if (useSpeaker) {
                                final AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
                                final boolean wasSpeakerOn = audioManager.isSpeakerphoneOn();
                                final int prevMode = audioManager.getMode();
                                
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mediaPlayer.setAudioAttributes((new AudioAttributes.Builder()).setLegacyStreamType(AudioManager.STREAM_VOICE_CALL).build());
                                } else {
                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                                }

                                audioManager.setMode(AudioManager.MODE_IN_CALL);
                                audioManager.setSpeakerphoneOn(false);

                                final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
                                final Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                                final SensorEventListener listener = new SensorEventListener() {

                                    @Override
                                    public void onSensorChanged(SensorEvent event) {
                                        if (event.values[0] < proximitySensor.getMaximumRange()) {
                                            audioManager.setSpeakerphoneOn(false);
                                        } else {
                                            if(!hasWiredHeadset(audioManager)) {
                                                audioManager.setSpeakerphoneOn(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                                    }

                                };

                                if (sensorManager != null) {
                                    sensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                                }

                                mediaPlayer.setOnCompletionListener(soundCleanup = new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        soundCleanup = null;
                                        if (sensorManager != null) {
                                            sensorManager.unregisterListener(listener);
                                        }

                                        audioManager.setMode(prevMode);
                                        audioManager.setSpeakerphoneOn(wasSpeakerOn);
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                });

                            } else {
                                mediaPlayer.setVolume(1.0f, 1.0f);
                                // the player keeps its own copy of the descriptor
                                inputStream.close();
                            }

                            mediaPlayer.prepare();
                            mediaPlayer.setLooping(false);
                            mediaPlayer.start();
                            loadingSound = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingSound = false;
                            if (soundCleanup != null) soundCleanup.onCompletion(mediaPlayer);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        loadingSound = false;
                    }

                });
            }

            return PlatformPlugin.ResultType.SYNC;
        } else if ("stopSound".equalsIgnoreCase(action)) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                if (soundCleanup != null) soundCleanup.onCompletion(mediaPlayer);
            }
            return PlatformPlugin.ResultType.SYNC;
        } else if ("askNotificationPermission".equals(action)) {
            boolean shutdownCall = args.optBoolean(0);
            String fromClass = args.optString(1);
            String tip1 = args.optString(2);
            String tip2 = args.optString(3);
            PhoneUtils.askNotificationPermission(phoneManager, cordova.getActivity(), shutdownCall, fromClass, tip1, tip2);
            return PlatformPlugin.ResultType.SYNC;
        }

        return PlatformPlugin.ResultType.WRONG;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_SERVICE_STATE |
                        PhoneStateListener.LISTEN_CALL_STATE |
                        PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                        PhoneStateListener.LISTEN_DATA_ACTIVITY);

        phoneStateListener.readInitialState(telephonyManager);
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    public void dialNumber(CordovaArgs args){
        String number = args.optString(0);
        boolean silent = args.optBoolean(1);
        boolean numberValidation = args.optBoolean(2);
        boolean givenPrefix = args.optBoolean(3);

        phoneManager.startDial(number, silent, numberValidation, givenPrefix);
    }

    public static int networkTypeOf(PhonePlugin plugin, TelephonyManager manager) {
        return plugin.getNetworkType(manager);
    }

    public final JSONObject buildPhoneInfo() {
        TelephonyManager tm = telephonyManager;

        JSONObject result = new JSONObject();

        try {
            JsonSettings prefs = phoneManager.getCachedHelper(false);

            JSONObject deviceJson = new JSONObject();
            try {
                if (AppDefaults.avoidTelephonyDeviceId) {
                    deviceJson.put("id", DeviceIds.getImei(app));
                } else {
                    deviceJson.put("id", tm.getDeviceId());
                }
                deviceJson.put("subscriberId", tm.getSubscriberId());
                deviceJson.put("softwareVersion", tm.getDeviceSoftwareVersion());
            } catch (SecurityException se) {
                BaseApplication.i("getDeviceId not possible to call, as READ_PHONE_STATE is not granted, continue without it");
            }
            deviceJson.put("number", phoneManager.getDetectedPhoneNumber());
            if (app.getConfiguration().shouldDiscoverTelcelPhoneNumberOverWebPage()) {
                deviceJson.put("telcelToken", PhoneEncryptor.encryptPhone(app));
            }
            Set<String> guessNumbers = prefs.getGuessNumbers();
            deviceJson.put("guessNumber", guessNumbers.isEmpty() ? null : guessNumbers.iterator().next());
            result.put("device", deviceJson);

            JSONObject net = new JSONObject();
            net.put("countryISO", tm.getNetworkCountryIso());
            net.put("operator", tm.getNetworkOperator());
            net.put("operatorName", tm.getNetworkOperatorName());
            try {
                net.put("type", getNetworkType(tm));
            } catch (SecurityException se) {
                BaseApplication.i("getNetworkType(preparePhoneInfo) not possible to call, as READ_PHONE_STATE is not granted, continue without it");
            }
            int cellId = MobileNetworkUtils.getCellId(app);
            net.put("cellId", cellId);
            result.put("network", net);

            JSONObject sim = new JSONObject();
            sim.put("countryISO", tm.getSimCountryIso());
            sim.put("operator", tm.getSimOperator());
            sim.put("operatorName", tm.getSimOperatorName());
            try {
                sim.put("serialNumber", tm.getSimSerialNumber());
            } catch (SecurityException se) {
                Log.i("DMA", "getSimSerialNumber not possible to call, as READ_PHONE_STATE is not granted, continue without it");
            }
            result.put("sim", sim);

            result.put("me", prefs.toJson(true));

        } catch (JSONException ignore) {
        }

        return result;
    }

    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }

        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void processLocation(final DMALocation location) {
        JSONObject jsonObject = new JSONObject();
        Location locationData = location.getLocation();
        if (locationData != null) {
            try {
                jsonObject.put("lat", locationData.getLatitude());
                jsonObject.put("lon", locationData.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callbackContext.success(jsonObject);
        } else {
            callbackContext.error(-1);
        }
    }

    public class PhoneStateTracker extends PhoneStateListener {

        public final Map<String, Object> currentValues = new HashMap<String, Object>();
        public final Map<String, Object> lastPublished = new HashMap<String, Object>();

        public Map getLastPublished() {
            return lastPublished;
        }

        public synchronized void readInitialState(TelephonyManager tm) {
            currentValues.put("callState", tm.getCallState());
            currentValues.put("dataConnectionState", tm.getDataState());
            try {
                currentValues.put("networkType", networkTypeOf(PhonePlugin.this, tm));
            } catch (SecurityException se) {
                BaseApplication.i("getNetworkType(init) not possible to call, as READ_PHONE_STATE is not granted, continue without it");
            }
            currentValues.put("dataActivity", tm.getDataActivity());
        }

        @Override
        public synchronized void onDataConnectionStateChanged(int state, int networkType) {
            currentValues.put("dataConnectionState", state);
            currentValues.put("networkType", networkType);
            notifyIfChanged();
        }

        @Override
        public synchronized void onDataConnectionStateChanged(int state) {
            currentValues.put("dataConnectionState", state);
            notifyIfChanged();
        }

        @Override
        public synchronized void onCallStateChanged(int state, String incomingNumber) {
            currentValues.put("callState", state);
            currentValues.put("incomingNumber", incomingNumber);
            notifyIfChanged();
        }

        @Override
        public synchronized void onDataActivity(int direction) {
            currentValues.put("dataActivity", direction);
            notifyIfChanged();
        }

        public final synchronized void notifyIfChanged() {
            if (!currentValues.equals(lastPublished)) {
                lastPublished.clear();
                lastPublished.putAll(currentValues);
                if (subscriberContext != null) {
                    sendToSubscriber(new JSONObject(lastPublished));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (requestCode == SEND_SMS) {
            // Nothing is sent if any permission was denied
            for (int r : grantResults) {
                if (r == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            sendSms(pendingArgs);
        }

        if (requestCode == 1121) {
            for (int r : grantResults) {
                if (r == PackageManager.PERMISSION_DENIED) {
                    callbackContext.error("NOK");
                    return;
                }
            }
            callbackContext.success("OK");
        }
    }

    public CordovaArgs pendingArgs;
    private static final int SEND_SMS = 127;

    public final void sendSms(CordovaArgs args) {
        String phoneNumber = args.optString(0);
        String message = args.optString(1);

        phoneManager.sendSms(phoneNumber, message);
    }

    @Override
    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public static boolean hasWiredHeadset(final AudioManager audioManager) {
        return detectWiredHeadset(audioManager);
    }

    public static boolean detectWiredHeadset(final AudioManager audioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final AudioDeviceInfo[] devices= audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            BaseApplication.i("got AudioDeviceInfo[]");
            boolean wiredHeadset = false;
            for (int i=0; i<devices.length; i++) {
                if (devices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || devices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || devices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || devices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || devices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    BaseApplication.i("find wiredHeadset!!!");
                    wiredHeadset = true;
                } else {
                    BaseApplication.i("find device type: " + devices[i].getType() + ", id: " + devices[i].getProductName());
                }
            }

            return wiredHeadset;
        } else {
            BaseApplication.i("BuildVersion<M");
            return audioManager.isWiredHeadsetOn();
        }
    }

    public final int getNetworkType(TelephonyManager telephonyManager){
        if(telephonyManager == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? telephonyManager.getDataNetworkType() : telephonyManager.getNetworkType();
    }

}
