package org.fenberex.dialmyapp.activities;

/**
 * Notification screen.
 */
public class NotificationActivity extends LucyAwareActivity {

    @Override
    public void initViews() {
        super.initViews();
        // Clears the notification with id 0x1 once the views are set up.
        application.getNotificationManager().cancel(0x1);
    }
}
