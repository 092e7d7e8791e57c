package br.com.bellalio.dialinterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.ui.activity.ValidateDocumentActivity;

/** Job 20: the SDK's permission handlers as SplashActivity asks them, on a Xiaomi phone with an auto-start screen. */
public class PermissionHandlersTest extends AppTest {

    private static final ComponentName AUTO_START =
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");

    @Test
    public void splashAsksOverlayXiaomiAndAutoStartAndOpensEachSettingsScreen() {
        String manufacturer = xiaomiWithAutoStart();
        try {
            Activity splash = launch();

            Intent overlay = allow(splash, null);
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
            assertEquals("package:" + app().getPackageName(), overlay.getDataString());
            ShadowSettings.setCanDrawOverlays(true);
            Intent xiaomi = allow(splash, overlay);
            assertEquals("miui.intent.action.APP_PERM_EDITOR", xiaomi.getAction());
            assertEquals(app().getPackageName(), xiaomi.getStringExtra("extra_pkgname"));
            Intent autoStart = allow(splash, xiaomi);
            assertEquals(AUTO_START, autoStart.getComponent());

            // all three are now required and granted; off Xiaomi the Xiaomi one is not required
            for (DialInterceptor.PermissionHandler handler : new DialInterceptor.PermissionHandler[]{
                    DialInterceptor.createOverlayPermissionHandler(splash),
                    DialInterceptor.createXiaomiBackgroundPermissionHandler(splash),
                    DialInterceptor.createAutoStartPermissionHandler(splash)}) {
                handler.init(() -> null);
                assertTrue(handler.isRequired() && handler.isGranted());
            }
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
            DialInterceptor.PermissionHandler xiaomiElsewhere = DialInterceptor.createXiaomiBackgroundPermissionHandler(splash);
            xiaomiElsewhere.init(() -> null);
            assertFalse(xiaomiElsewhere.isRequired());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    /** "Negar" on each of the three dialogs goes on without the permission, and the splash still routes. */
    @Test
    public void splashDeniedEachExtraPermissionGoesOnToTheDocumentScreen() {
        String manufacturer = xiaomiWithAutoStart();
        try {
            Activity splash = launch();
            for (int step = 0; step < 3; step++) {
                nextDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }

            assertEquals(ValidateDocumentActivity.class, follow(splash).getClass());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    /** A Xiaomi phone with an auto-start screen, the usual permissions granted; returns the real manufacturer. */
    private static String xiaomiWithAutoStart() {
        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(AUTO_START);
        shadowOf(app()).grantPermissions(DialInterceptor.getPermissions().toArray(new String[0]));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return manufacturer;
    }

    /** Waits for the splash's next permission dialog, answers "Permitir", returns from the settings screen it opens. */
    private static Intent allow(Activity splash, Intent previous) {
        AlertDialog dialog = nextDialog();
        positiveButton(dialog).performClick();
        idle(100);
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertNotSame(previous, settings);
        dialog.dismiss();
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        return settings;
    }

    /** Waits for the splash's next permission dialog (the one before it has closed). */
    private static AlertDialog nextDialog() {
        Dialog[] dialog = new Dialog[1];
        assertTrue(waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()));
        return (AlertDialog) dialog[0];
    }
}
