package br.com.bellalio.minhaoiempresas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

import stubs.backend.BackendStub;
import stubs.dmaserver.DmaServerStub;

/**
 * Base of the app's tests: the backend stand-in runs on this machine and the app is pointed at it
 * (the backend.url setting) before Robolectric creates MyApplication. Helpers drive the screens as a
 * user does and follow the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendStub backend;
    protected static DmaServerStub dmaServer;

    private static final java.util.Map<Activity, Object> answered = new java.util.WeakHashMap<>();
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers =
            new java.util.WeakHashMap<>();

    @BeforeClass
    public static void startServers() throws IOException {
        if (backend == null) {
            backend = BackendStub.start(0);
            System.setProperty("backend.url", backend.getUrl());
            dmaServer = DmaServerStub.start(0);
        }
    }

    /**
     * The SDK's server setting, before the SDK's delayed start reads it. Also, each test has new
     * storage folders while FileProvider keeps the first test's roots for the process: forget them.
     */
    @Before
    public void pointSdkAtStandIn() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        new PreferencesHolder(app()).putString(RestClientConfiguration.API_SERVER_HOST, dmaServer.getHost());
        new PreferencesHolder(app()).putString(RestClientConfiguration.CDN_SERVER_HOST, dmaServer.getHost());
        new PreferencesHolder(app()).putString(RESTClient.API_SERVER_SCHEME, "http");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, the app's clock going on five times faster than real time (so that its
     * delayed work comes), letting background answers arrive.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        sleep(20);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            tick();
            if (condition.getAsBoolean()) {
                return true;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            tick();
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activity the launcher starts, as Android does. */
    protected static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // a new task: Android destroys the activities of the old one (their presenters leave their buses),
                // and what they had started before is gone with it
                for (org.robolectric.android.controller.ActivityController<? extends Activity> old : controllers.values()) {
                    old.close();
                }
                controllers.clear();
                while (shadowOf(app()).getNextStartedActivity() != null) {
                    // dropped
                }
            }
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            controllers.put(activity, controller);
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Follows the app from the given screen as a user who allows everything: answers the
     * permission requests, accepts the dialogs, comes back from system screens, and starts the
     * app's next activity. Returns the screen the app settles on.
     */
    protected static Activity follow(Activity current) {
        for (int round = 0; round < 20; round++) {
            Activity next = next(current);
            if (next == null) {
                return current;
            }
            current = next;
        }
        return current;
    }

    /** The app's next activity after the user's answers on this one; null when it starts none. */
    protected static Activity next(Activity current) {
        long end = System.currentTimeMillis() + 5_000;
        Object asked = answered.get(current);
        while (System.currentTimeMillis() < end) {
            tick();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null && request != asked) {
                asked = request;
                answered.put(current, request);
                shadowOf(app()).grantPermissions(request.requestedPermissions);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                end = System.currentTimeMillis() + 5_000;
                continue;
            }
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && positiveButton(dialog) != null) {
                positiveButton(dialog).performClick();
                end = System.currentTimeMillis() + 5_000;
                continue;
            }
            org.robolectric.shadows.ShadowActivity.IntentForResult started =
                    shadowOf(current).getNextStartedActivityForResult();
            if (started == null) {
                continue;
            }
            Intent intent = started.intent;
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                String[] names = intent.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(app()).grantPermissions(names);
                int[] grants = new int[names.length];
                current.onRequestPermissionsResult(started.requestCode, names, grants);
            } else if (intent.getComponent() != null && app().getPackageName().equals(intent.getComponent().getPackageName())) {
                return start(intent);
            } else {
                // the system screen covers the app's one, which gets the result and resumes after it
                org.robolectric.android.controller.ActivityController<? extends Activity> controller = controllers.get(current);
                controller.pause().stop();
                shadowOf(current).receiveResult(intent, Activity.RESULT_OK, null);
                controller.restart().start().resume();
            }
            end = System.currentTimeMillis() + 5_000;
        }
        return null;
    }

    /** The address an SDK page's web view was given to load (Robolectric's WebView records it). */
    protected static String loadedUrl(Activity page) {
        return shadowOf((android.webkit.WebView) ((org.fenberex.dialmyapp.webview.WebViewActivity) page).cordovaWebView.getView())
                .getLastLoadedUrl();
    }

    protected static View positiveButton(android.app.Dialog dialog) {
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown on the activity's screen, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
