/*
 * Connects a chat session in a retry loop run on the session's executor. Each run either polls an
 * active session, waits for an invalid session to become ready and continues in ConnectCallback,
 * or requests a new chat with the stored options. Success calls the callback, and failure
 * reschedules the same task in three seconds.
 */
package app.chat.visitor;

import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.util.ITypedCallback;

public class ConnectTask implements Runnable
{
    public ConnectTask(final ChatSession session, final String skill, final String serviceQueue, final int maxWaitTime, final String agent, final String chatReferrer, final String userInfo, final ITypedCallback<LpChatSession> callback)
    {
        this.session = session;
        this.skill = skill;
        this.serviceQueue = serviceQueue;
        this.maxWaitTime = maxWaitTime;
        this.agent = agent;
        this.chatReferrer = chatReferrer;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if(session.isActive())
            complete(session.poll(true));
        else if(!session.isValid())
            session.waitForReady(new ConnectCallback(this));
        else
            complete(tryConnect());
    }

    /**
     * Requests a chat only when the session is not already active, using the session's request URL
     * and visitor id.
     */
    public final boolean tryConnect()
    {
        if(!session.isActive())
            if(!session.requestChat(session.chatRequestUrl, session.visitorId, skill, serviceQueue, maxWaitTime, agent, chatReferrer, userInfo))
                return false;

        return true;
    }

    /**
     * A null callback is allowed; success then just ends the retry loop.
     */
    public final void complete(final boolean completed)
    {
        if(completed)
        {
            if(callback != null)
                callback.onSucceed((LpChatSession) session);
        }
        else
            session.executeDelayed(this, 3, TimeUnit.SECONDS);
    }

    public static boolean checkConnected(ConnectTask task) {
        return task.tryConnect();

    }
    public static void completeTask(ConnectTask task, boolean value) {
        task.complete(value);
    }

    public final ChatSession session;
    public final String skill;
    public final String serviceQueue;
    public final int maxWaitTime;
    public final String agent;
    public final String chatReferrer;
    public final String userInfo;
    public final ITypedCallback<LpChatSession> callback;

}
