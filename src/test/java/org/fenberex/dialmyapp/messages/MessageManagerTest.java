package org.fenberex.dialmyapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.notification.FirebaseNotificationService;

import org.fenberex.dialmyapp.activities.PopupActivity;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.app.OnAirManager;
import org.fenberex.dialmyapp.messages.fcm.FcmHandler;

/** Job 26: push messages and the push token, handed to the SDK by the app's Firebase service. */
public class MessageManagerTest extends AppTest {

    @Test
    public void pushTokenIsRegisteredAndMessagesBecomeNotificationsThatOpenTheirScreens() throws Exception {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        BaseApplication sdk = InjectingRef.getApplicationInstance(app());

        FirebaseNotificationService firebase = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        firebase.onNewToken("fcm-token-26");
        assertTrue(waitFor(() -> "fcm-token-26".equals(dmaServer.pushToken("fcm-token-26"))));

        // as Firebase delivers it: every data value a string
        Bundle delivered = new Bundle();
        delivered.putString("dma_library_data", "{\"messages\":["
                + "{\"type\":\"notification\",\"from\":\"telecom-exemplo\",\"title\":\"Fatura disponível\","
                + "\"text\":\"Sua fatura de maio chegou\",\"url\":\"" + dmaServer.getUrl() + "/assets/telecom-exemplo/index.html\"},"
                + "{\"type\":\"web\",\"from\":\"telecom-exemplo\",\"text\":\"Nova oferta para empresas\"}]}");
        delivered.putString("from", "1234567890");
        delivered.putString("google.message_id", "0:26");
        firebase.onMessageReceived(new RemoteMessage(delivered));

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(notifications).getNotification(1) != null
                && shadowOf(notifications).getNotification(0) != null));
        Notification summary = shadowOf(notifications).getNotification(1);
        assertEquals("Fatura disponível", summary.extras.getString(Notification.EXTRA_TITLE));
        Notification web = shadowOf(notifications).getNotification(0);
        assertEquals("Nova oferta para empresas", web.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ViewProfileActivity.class.getName(),
                shadowOf(web.contentIntent).getSavedIntent().getComponent().getClassName());

        // the tap on the summary opens the message's page, which marks it read
        Intent tap = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(PopupActivity.class.getName(), tap.getComponent().getClassName());
        MessageManager messages = sdk.get(MessageManager.class);
        assertEquals(1, messages.getProfileStore("telecom-exemplo").getUnreadCount());
        start(tap);
        assertTrue(sdk.get(OnAirManager.class).isOnAir());
        assertTrue(waitFor(() -> messages.getProfileStore("telecom-exemplo").getUnreadCount() == 0));
        assertTrue(waitFor(() -> shadowOf(notifications).getNotification(1) == null));
    }

    /**
     * What the SDK takes from a push: only its "dma_library_data" (a single message or a list),
     * nothing from a sender without a profile, and a popup shown at once and kept as read.
     */
    @Test
    public void pushPayloadRules() {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        MessageManager messages = InjectingRef.getApplicationInstance(app()).get(MessageManager.class);

        FcmHandler.onNewMessageReceived(app(), "{\"alert\":\"Oferta\",\"target\":\"oimaisempresas://notifications\"}");
        FcmHandler.onNewMessageReceived(app(), "not json");
        FcmHandler.onNewMessageReceived(app(), "{\"dma_library_data\":{\"type\":\"popup\",\"from\":\"empresa-desconhecida\",\"title\":\"?\"}}");
        FcmHandler.onNewMessageReceived(app(), "{\"dma_library_data\":{\"type\":\"popup\",\"from\":\"telecom-exemplo\","
                + "\"title\":\"Manutenção hoje\",\"sound\":false,\"vibrate\":false,\"url\":\"" + dmaServer.getUrl() + "/assets/telecom-exemplo/index.html\"}}");

        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent popup = shadowOf(app()).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("telecom-exemplo", popup.getStringExtra("from"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, messages.getProfileStore("telecom-exemplo").getMessages().length());
        assertEquals(0, messages.getProfileStore("telecom-exemplo").getUnreadCount());
        idle(500);
        assertNull(messages.getProfileStore("empresa-desconhecida"));
    }
}
