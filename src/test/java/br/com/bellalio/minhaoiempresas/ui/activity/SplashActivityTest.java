package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;

/** Job 1: the start, from the launcher through the permission chain to the first screen. */
public class SplashActivityTest extends AppTest {

    @Test
    public void loggedOutStartEndsOnTheDocumentScreen() {
        Activity screen = follow(launch());

        assertEquals(ValidateDocumentActivity.class, screen.getClass());
        // Input check of job 2: an invalid CNPJ keeps Continue disabled.
        type(screen, R.id.login_edt_cnpj, "1122233");
        assertFalse(screen.findViewById(R.id.login_btn_continue).isEnabled());
    }

    /** A version below the server's minimum gets 403 with the update address: the blocked screen shows it. */
    @Test
    public void blockedVersionEndsOnTheBlockedScreenWithTheUpdateUrl() {
        backend.setMinimumVersion(17180, "https://store.example/app/1.8");
        try {
            Activity screen = follow(launch());

            assertEquals(AppBlockedActivity.class, screen.getClass());
            assertTrue(texts(screen).contains("https://store.example/app/1.8"));
        } finally {
            backend.setMinimumVersion(17000, "https://store.example/app");
        }
    }
}
