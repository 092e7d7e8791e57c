package sdk.lib.core.messages;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;

import org.json.JSONObject;
import org.fenberex.dialmyapp.messages.MessageManager;

import sdk.core.model.message.ProfileMessage;

/**
 * A push message of a company profile as MessageManager handles it: "type" (popup, notification,
 * chat, web), "from" (the profile key), "title", "text", "info", and whether it rings ("sound")
 * and vibrates ("vibrate"); both are on unless the message switches them off.
 */
public class PushMessage extends ProfileMessage {
    public final MessageManager messageManager;
    public final JSONObject data;

    public PushMessage(MessageManager messageManager, JSONObject data) {
        super(data);
        this.messageManager = messageManager;
        this.data = json;
    }

    public String getType() {
        return data.optString("type", null);
    }

    /**
     * The title falls back to the subject and then to the sender's profile key.
     */
    public String getTitle() {
        return data.optString("title", data.optString("subject", data.optString("from")));
    }

    public String getText() {
        return data.optString("text", null);
    }

    public String getInfo() {
        return data.optString("info", null);
    }

    public boolean hasSound() {
        return data.optBoolean("sound", true);
    }

    public boolean hasVibrate() {
        return data.optBoolean("vibrate", true);
    }

    public void playSound() {
        new AsyncPlayer("PushMessage").play(messageManager.application, Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) messageManager.application.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(MessageManager.VIBRATE_PATTERN, -1);
        }
    }
}
