package br.com.bellalio.minhaoiempresas.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivityTest;

/** Job 18: a push shows a notification that opens its target screen, is tracked, and counts on the home badge. */
public class FirebaseNotificationServiceTest extends AppTest {

    @Test
    public void pushIsShownTrackedCountedAndOpensItsScreen() {
        Activity home = AttendanceActivityTest.home();
        TextView badge = home.findViewById(R.id.notification_badge);
        assertNotNull(badge);
        String before = badge.getText().toString();

        String first = deliver("Sua solicitação foi atualizada");
        assertTrue(waitFor(() -> backend.pushEvents(first).contains("RECEIVED")));
        assertEquals(String.valueOf(Integer.parseInt(before.isEmpty() ? "0" : before) + 1), badge.getText().toString());
        // a newer one for the same screen: each tap still reports its own notification
        String second = deliver("Sua solicitação foi concluída");
        assertTrue(waitFor(() -> backend.pushEvents(second).contains("RECEIVED")));

        Intent tap = shadowOf(shown("Sua solicitação foi atualizada").contentIntent).getSavedIntent();
        assertEquals(AttendanceActivity.class.getName(), tap.getComponent().getClassName());
        start(tap);
        assertTrue(waitFor(() -> backend.pushEvents(first).contains("CLICKED")));
        assertFalse(backend.pushEvents(second).contains("CLICKED"));
    }

    /** Hands the service a message for the attendance screen as Firebase delivers it; returns its tracking id. */
    private static String deliver(String alert) {
        Map<String, String> data = backend.push(AttendanceActivityTest.CNPJ, alert,
                "Veja o andamento no aplicativo.", "oimaisempresas://home_atendimento");
        String trackingId = data.get("TRAKING_ID");
        // The extras Firebase delivers: the message's data and its own keys.
        Bundle delivered = new Bundle();
        delivered.putString("TRAKING_ID", trackingId);
        delivered.putString("alert", data.get("alert"));
        delivered.putString("target", data.get("target"));
        delivered.putString("from", "1234567890");
        delivered.putString("google.message_id", "0:" + trackingId);
        Robolectric.buildService(FirebaseNotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage(delivered));
        return trackingId;
    }

    private static Notification shown(String text) {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        throw new AssertionError("not shown: " + text);
    }
}
