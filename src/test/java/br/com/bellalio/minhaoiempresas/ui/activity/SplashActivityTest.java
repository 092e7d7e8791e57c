package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
