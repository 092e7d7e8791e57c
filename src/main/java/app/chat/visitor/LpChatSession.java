/*
 * Chat session bound to a server link, which LpServerLinkManager looks up from the visitor name,
 * account id, host and app key at construction.
 */
package app.chat.visitor;

import java.text.SimpleDateFormat;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.chat.liveperson.LpServerLinkManager;

public class LpChatSession extends ChatSession
{
    public LpChatSession(final BaseApplication application, final String visitorName, final String accountId, final String host, final String appKey)
    {
        super(application, visitorName, accountId, host, appKey);
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        serverLink = LpServerLinkManager.getServerLink(visitorName, accountId, host, appKey);
    }

    public final String serverLink;
}
