package org.fenberex.dialmyapp.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.activities.OutgoingCallActivity;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;

/** Job 24: the profile page's plug-ins answer its calls; the test plays the Cordova bridge. */
public class ProfilePagePluginsTest extends AppTest {

    private WebViewActivity page;

    @Test
    public void pluginsAnswerThePagesActions() throws Exception {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        String url = dmaServer.getUrl() + "/assets/profiles/telecom-exemplo/call.html";
        page = (WebViewActivity) start(new Intent(app(), OutgoingCallActivity.class)
                .putExtra("contact_point", "+551140040001").putExtra("profile json", "telecom-exemplo").putExtra("url", url));
        assertTrue(waitFor(() -> url.equals(loadedUrl(page))));

        assertEquals("1", call("UiPlugin", "isPackageInstalled", app().getPackageName()).get(0).getMessage());
        assertEquals("0", call("UiPlugin", "isPackageInstalled", "com.example.absent").get(0).getMessage());

        assertEquals("\"false\"", call("PhonePlugin", "isInRoaming").get(0).getMessage());
        assertEquals(PluginResult.Status.OK.ordinal(), call("PhonePlugin", "getPhoneInfo").get(0).getStatus());
        new JSONObject(call("PhonePlugin", "getPhoneInfo").get(0).getMessage());

        // the permission answer goes to the call that asked, though others came in between (the page's
        // own permission dialog answered first, as Android asks for one set at a time)
        ReflectionHelpers.setField(page, "mHasCurrentPermissionsRequest", false);
        List<PluginResult> asked = call("PhonePlugin", "getPermissions", new JSONArray().put(Manifest.permission.CAMERA));
        call("PhonePlugin", "isInRoaming");
        page.onRequestPermissionsResult(1121, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("\"OK\"", asked.get(0).getMessage());

        // sounds: one that cannot be played does not hold back the next, and a stop is answered
        PhonePlugin phone = (PhonePlugin) page.cordovaWebView.getPluginManager().getPlugin("PhonePlugin");
        call("PhonePlugin", "playSound", url);
        MediaPlayer failed = phone.mediaPlayer;
        assertTrue(waitFor(() -> !PhonePlugin.loadingSound));
        call("PhonePlugin", "playSound", url);
        assertNotSame(failed, phone.mediaPlayer);
        assertEquals(PluginResult.Status.OK.ordinal(), call("PhonePlugin", "stopSound").get(0).getStatus());

        String encrypted = call("HttpPlugin", "encryption", "segredo", "senha-da-pagina").get(0).getMessage();
        assertTrue(encrypted, encrypted.length() > 10 && !encrypted.contains("segredo"));

        // PhoneCallTrap reports each call state change on the same callback
        List<PluginResult> states = call("PhoneCallTrap", "onCall");
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+551140040001");
        idle(100);
        assertEquals("\"RINGING\"", states.get(states.size() - 1).getMessage());

        // media capture: the camera app is opened, writes the picture, and the page gets the file
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        List<PluginResult> captured = call("Capture", "captureImage");
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(MediaPluginsUtils.getMediaFile(page, "Capture.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> !captured.isEmpty()));
        JSONObject file = new JSONArray(captured.get(0).getMessage()).getJSONObject(0);
        assertEquals("Capture.jpg", file.getString("name"));
        assertEquals(3, file.getLong("size"));
    }

    /** As the bridge does: the plug-in's execute with the page's arguments and a callback context. */
    private List<PluginResult> call(String service, String action, Object... args) throws Exception {
        List<PluginResult> results = new CopyOnWriteArrayList<>();
        PluginManager plugins = page.cordovaWebView.getPluginManager();
        CallbackContext context = new CallbackContext(service + action, page.cordovaWebView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
                super.sendPluginResult(result);
            }
        };
        assertTrue(plugins.getPlugin(service).execute(action, new JSONArray(args), context));
        idle(100);
        return results;
    }
}
