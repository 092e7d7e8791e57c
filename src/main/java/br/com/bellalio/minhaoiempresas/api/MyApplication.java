package br.com.bellalio.minhaoiempresas.api;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.multidex.MultiDex;

import br.com.bellalio.dialinterceptor.DialInterceptor;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.paperdb.Paper;

/**
 * Sets up the app-wide libraries once per process, before any activity, service or receiver of the
 * app is created.
 */
public class MyApplication extends Application {

    public static final String CHANNEL_ID = "NOTIFICATIONCAHNNEL01";
    public static final String CHANNEL_NAME = "Canal default";
    public static final String CHANNEL_DESCRIPTION = "Canal padr\u00e3o para recebimento de notifica\u00e7\u00f5es.";

    private FirebaseAnalytics firebaseAnalytics;

    private NotificationChannel channel;

    @Override
    public void onCreate() {
        super.onCreate();

        initializeRest();
        initCrashlytics();
        initializePreferences();
        initializeCalligraphy();

        // The analytics instance is fetched only after the default FirebaseApp exists, because it
        // is created from it.
        FirebaseApp.initializeApp(this);
        getDefaultTracker();
        // Must run before any cache class calls Paper.book(), since Paper needs a context first.
        initPaper();
        initFacebookSdk();
        createNotificationChannels();
        initDialInterceptor();
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26; on older devices getChannel() stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel.

            channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    public NotificationChannel getChannel() {
        return channel;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // onCreate.
        MultiDex.install(this);
    }

    private void initCrashlytics() {
    }

    private void initializeRest() {
        RestClient.initRestClient(getApplicationContext());
    }

    private void initializeCalligraphy() {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    private void initializePreferences() {
        PreferencesWrapper.initPreferences(getApplicationContext());
    }

    private void initPaper() {
        Paper.init(this);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; onCreate calls it early to
     * create it up front.
     */
    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        return firebaseAnalytics;
    }

    private void initFacebookSdk() {
        AppEventsLogger.activateApp(this);
    }

    private void initDialInterceptor() {
        DialInterceptor.init(this);
    }

    /**
     * Returns null if the lookup throws.
     */
    public String getAndroidID() {
        String AndroidID = null;
        try {
            AndroidID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AndroidID;
    }

}
