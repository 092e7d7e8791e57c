package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;

/** Job 12: the fibre check by CEP of a logged-in company, from the home menu. */
public class OiFiberCepActivityTest extends LoggedInTest {

    @Test
    public void coveredCepOpensTheResultAndAnUncoveredOneTheNotFoundScreen() {
        Activity home = logIn();
        tapRow(home, R.id.home_rcv_main_menu, 4);
        Activity screen = next(home);
        assertEquals(OiFiberCepActivity.class, screen.getClass());

        type(screen, R.id.activity_oi_fiber_confirm_cep_edit_text_cep, "30130000");
        click(screen, R.id.activity_oi_fiber_confirm_cep_button_continue);
        assertEquals(ProductNotFoundActivity.class, next(screen).getClass());

        type(screen, R.id.activity_oi_fiber_confirm_cep_edit_text_cep, "20040002");
        click(screen, R.id.activity_oi_fiber_confirm_cep_button_continue);
        Activity result = next(screen);
        assertEquals(OiFiberCheckResultActivity.class, result.getClass());
        assertTrue(screen.isFinishing());

        click(result, R.id.activity_oi_fiber_check_result_button_app_acess);
        assertEquals("minhaempresa://fibra?cep=20040002", started(result).getDataString());
    }
}
