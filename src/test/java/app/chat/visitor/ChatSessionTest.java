package app.chat.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.activities.ViewChatActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

import stubs.dmaserver.DmaServerStub;

/** Job 28: a visitor's chat with a company, its lines arriving as the company's chat messages. */
public class ChatSessionTest extends AppTest {

    private final SSLSocketFactory systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory();

    @After
    public void restoreTrust() {
        HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust);
    }

    @Test
    public void chatOpensSendsALineAndTheAgentsAnswerArrives() {
        HttpsURLConnection.setDefaultSSLSocketFactory(DmaServerStub.clientSocketFactory());
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        idle(1000); // the SDK's start settles (its message store loaded) before the user opens a chat
        BaseApplication sdk = InjectingRef.getApplicationInstance(app());
        MessageManager messages = sdk.get(MessageManager.class);

        // the user is on the company's chat screen while the visitor's session talks to the chat server
        ViewChatActivity.openChat(sdk.get(CompanyProfileManager.class), "telecom-exemplo");
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewChatActivity.class.getName(), screen.getComponent().getClassName());
        start(screen);

        LpChatSession chat = new LpChatSession(sdk, "telecom-exemplo", "1001", dmaServer.getHost(), "telecom-exemplo-key");
        AtomicReference<LpChatSession> connected = new AtomicReference<>();
        chat.connect("vendas", null, 0, null, null, null, new ITypedCallback<LpChatSession>() {
            @Override public void onSucceed(LpChatSession session) { connected.set(session); }
        });
        assertTrue(waitFor(() -> connected.get() != null));
        assertEquals(ChatSession.State.CHATTING, chat.getState());
        assertTrue(waitFor(() -> lines(messages).contains("Olá, aqui é Ana da Telecom Exemplo.")));

        chat.sendMessage("Quero falar com Vendas");
        assertTrue(chat.poll(true));
        assertTrue(waitFor(() -> lines(messages).contains("Você pode falar direto com Vendas: +551140040002.")));

        // two unread lines of one company: the notification's tap opens the company's chat
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(notifications).getNotification(1) != null
                && shadowOf(notifications).getNotification(1).number == 2));
        Notification summary = shadowOf(notifications).getNotification(1);
        assertEquals(ViewChatActivity.class.getName(),
                shadowOf(summary.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static String lines(MessageManager messages) {
        if (messages.getProfileStore("telecom-exemplo") == null) {
            return "";
        }
        JSONArray stored = messages.getProfileStore("telecom-exemplo").getMessages();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < stored.length(); i++) {
            texts.append(stored.optJSONObject(i).optString("text")).append('\n');
        }
        return texts.toString();
    }
}
