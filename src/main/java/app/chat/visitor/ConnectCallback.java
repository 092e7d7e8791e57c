/*
 * Resumes a ConnectTask after waitForReady succeeds. The session counts as connected when it is
 * valid and either active or able to request a chat, and the task then completes or retries.
 */
package app.chat.visitor;

import org.fenberex.dialmyapp.util.ITypedCallback;

public class ConnectCallback extends ITypedCallback<LpChatSession>
{
    public final ConnectTask task;

    public ConnectCallback(ConnectTask task)
    {
        this.task = task;
    }

    @Override
    public void onSucceed(LpChatSession session)
    {
        final boolean completed = task.session.isValid() && (task.session.isActive() || ConnectTask.checkConnected(task));
        ConnectTask.completeTask(task, completed);
    }
}
