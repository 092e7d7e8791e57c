package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/**
 * Tests that start as the company of the stand-in's data after a finished login: the preferences
 * that ValidateDocumentPresenter, LoginPhonePresenter, LoginValidateCodeUseCaseImpl and
 * RegisterPresenter leave, and a session token from the stand-in.
 */
abstract class LoggedInTest extends AppTest {

    static final String CNPJ = "11.222.333/0001-81";
    static final String COMPANY = "Padaria Pão Dourado Ltda";
    static final String EMAIL = "ana@paodourado.example";

    protected String token;

    /** Starts the app logged in and follows it to the home screen. */
    protected Activity logIn() {
        PreferencesWrapper prefs = PreferencesWrapper.getInstance();
        token = backend.openSession(CNPJ);
        prefs.putString("COMPANY_DOCUMENT", CNPJ);
        prefs.putString("COMPANY_NAME", COMPANY);
        prefs.putString("COMPANY_PHONE", "(21) 98765-4321");
        prefs.putString("USER_TOKEN", token);
        prefs.putString("REGISTER_NAME", "Ana Souza");
        prefs.putString("REGISTER_EMAIL", EMAIL);
        prefs.putString("REGISTER_PHONE", "(21) 98765-4321");
        prefs.putBoolean("NEED_CONFIRM_REGISTER", false);
        prefs.putBoolean("IS_LOGGED", true);
        Activity home = follow(launch());
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Leaves the app logged out, as the next test may start from the launcher. */
    @After
    public void logOut() {
        PreferencesWrapper.getInstance().clearLogin();
    }

    /** Sets the stand-in's state as another device of the company would (a plain call with the session). */
    protected void callBackend(String method, String path, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.getUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("X-MIP-Authorization", "Token " + token);
        http.setRequestProperty("Content-Type", "application/json");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    /** The row at this position of a list on screen, the list laid out in full. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at this position of a list on screen. */
    protected static void tapRow(Activity activity, int listId, int position) {
        tap(row(activity, listId, position));
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The app's activity that was asked to start last (not started). */
    protected static Intent started(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no activity started", next);
        return next.intent;
    }

    /** Waits for a message dialog (not a progress one) and returns it. */
    protected static AlertDialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Title of the dialog on screen. */
    protected static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog on screen. */
    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void ok(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    /** A PDF viewer app on the device, for the app's "open with" list. */
    protected static void installPdfViewer() throws ReflectiveOperationException {
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        android.content.IntentFilter pdf = new android.content.IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            pdf.addDataType("application/pdf");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
    }

    /** The text of the PDF that the app hands to the viewer it was asked to start. */
    protected static String pdfHandedToViewer(Activity activity) throws IOException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_PICK_ACTIVITY, chooser.getAction());
        android.net.Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        // the provider's "downloads" path is the app's download folder
        java.io.File saved = new java.io.File(app().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), file.getLastPathSegment());
        return new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
    }

    static int drawer() {
        return R.id.navigation_drawer_rcv_option;
    }
}
