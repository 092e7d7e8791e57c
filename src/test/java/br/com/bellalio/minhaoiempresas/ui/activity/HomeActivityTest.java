package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;

/** Job 7: the home screen, its menu from the server, the drawer, the badge and the About screen. */
public class HomeActivityTest extends LoggedInTest {

    @Test
    public void homeShowsTheCompanyAndOpensEachArea() throws Exception {
        token = backend.openSession(CNPJ);
        callBackend("POST", "/1/notification/pull", "{}");
        callBackend("PUT", "/1/conta-online/estado", "{\"acao\":\"DESATIVAR\"}");
        backend.push(CNPJ, "Nova fatura", "Sua conta de internet chegou.", "SCREEN_HOME");

        Activity home = logIn();

        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(COMPANY, CNPJ)));
        TextView badge = home.findViewById(R.id.notification_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // the menu from the server, in its order
        List<Class<?>> areas = Arrays.asList(AttendanceActivity.class, DebitQueryActivity.class,
                OnlineAccountActivity.class, PurchaseListActivity.class, OiFiberCepActivity.class);
        String[] titles = {"Atendimento", "Contas pendentes", "Conta digital", "Quero comprar", "Fibra"};
        for (int i = 0; i < areas.size(); i++) {
            View row = row(home, R.id.home_rcv_main_menu, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.home_menu_option_txt_title)).getText().toString());
            tap(row);
            assertEquals(areas.get(i).getName(), started(home).getComponent().getClassName());
        }

        // the drawer: the same areas, then the registration, help and About
        for (int i = 0; i < areas.size(); i++) {
            tapRow(home, drawer(), i);
            assertEquals(areas.get(i).getName(), started(home).getComponent().getClassName());
        }
        tapRow(home, drawer(), 6);
        assertTrue(started(home).getBooleanExtra("PARAM_UPDATE_REGISTER", false));
        tapRow(home, drawer(), 7);
        Activity help = start(started(home));
        assertEquals(WebViewActivity.class, help.getClass());
        assertEquals(ConfigurationPreferences.getInstance().getUrlFaq(),
                shadowOf((WebView) help.findViewById(R.id.faq_wbv_main_content)).getLastLoadedUrl());
        tapRow(home, drawer(), 8);
        Activity about = start(started(home));
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(texts(about).toString(), texts(about).contains(home.getString(R.string.app_name) + " 1.7.9"));
    }
}
