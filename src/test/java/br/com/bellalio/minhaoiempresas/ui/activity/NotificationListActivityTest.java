package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/** Job 8: the notifications list, opened from the home badge. */
public class NotificationListActivityTest extends LoggedInTest {

    @Test
    public void badgeOpensTheListAndClearsTheCount() {
        backend.push(CNPJ, "Pedido instalado", "Sua linha nova já funciona.", "SCREEN_NOTIFICATIONS");
        Activity home = logIn();
        assertTrue(PreferencesWrapper.getInstance().getHome().getNotificationBadge() > 0);

        click(home, R.id.notification_badge_img);
        Activity list = next(home);

        assertEquals(NotificationListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.notification_list_rcv_notifications);
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        View last = row(list, R.id.notification_list_rcv_notifications, rows.getAdapter().getItemCount() - 1);
        assertEquals("Pedido instalado", ((TextView) last.findViewById(R.id.item_notification_txt_title)).getText().toString());
        assertEquals("Sua linha nova já funciona.", ((TextView) last.findViewById(R.id.item_notification_txt_message)).getText().toString());
        assertEquals(0, (int) PreferencesWrapper.getInstance().getHome().getNotificationBadge());
    }
}
