package sdk.lib.core.messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.messages.MessageManager;

/**
 * The messages of one company profile, kept in the profile's own file (MessageManager.getMessageFile).
 * The data holds "messages" (each with "unread" and its "idInProfile"), "unreadInProfile",
 * "nextIdInProfile" and the profile's "logo". Every change of the unread state is also added to the
 * store-wide "unreadInStore" count of MessageManager. MessageManager calls these methods while it
 * holds its storeLock.
 */
public class ProfileStore {
    public final MessageManager messageManager;
    public final String key;
    public final JSONObject data;
    /**
     * Fixed when the store is built, so the LruCache accounting stays consistent while the store is
     * cached.
     */
    public final int size;

    public ProfileStore(MessageManager messageManager, String key, JSONObject data) {
        this.messageManager = messageManager;
        this.key = key;
        this.data = data != null ? data : new JSONObject();
        if (this.data.optJSONArray("messages") == null) {
            try {
                this.data.put("messages", new JSONArray());
            } catch (JSONException e) {
                // Do nothing.
            }
        }
        this.size = Math.max(1, this.data.toString().length());
    }

    public JSONObject getData() {
        return data;
    }

    public JSONArray getMessages() {
        return data.optJSONArray("messages");
    }

    public int getUnreadCount() {
        return data.optInt("unreadInProfile", 0);
    }

    public int getSize() {
        return size;
    }

    public void setLogoUrl(String logoUrl) {
        try {
            data.put("logo", logoUrl);
        } catch (JSONException e) {
            // Do nothing.
        }
    }

    /**
     * Numbers the message within the profile and in the whole store and appends it. The caller
     * saves the store.
     */
    public void addMessage(JSONObject message, boolean unread) throws JSONException {
        int idInProfile = data.optInt("nextIdInProfile", 1);
        data.put("nextIdInProfile", idInProfile + 1);
        message.put("idInProfile", idInProfile);
        message.put("id", messageManager.allocateNextId());
        message.put("unread", unread);
        getMessages().put(message);
        if (unread) {
            changeUnread(1);
        }
    }

    /**
     * Appends a message as it is, e.g. a local message that is already read, and saves.
     */
    public void appendMessage(JSONObject message) throws JSONException {
        getMessages().put(message);
        if (message.optBoolean("unread")) {
            changeUnread(1);
        }
        saveAll();
    }

    /**
     * Sets the unread flag of the message with the given id in this profile. An unknown id changes
     * nothing.
     */
    public void setUnread(int idInProfile, boolean unread) {
        JSONArray messages = getMessages();
        for (int i = 0; i != messages.length(); ++i) {
            JSONObject msg = messages.optJSONObject(i);
            if (msg != null && msg.optInt("idInProfile", -1) == idInProfile) {
                if (msg.optBoolean("unread") != unread) {
                    try {
                        msg.put("unread", unread);
                        changeUnread(unread ? 1 : -1);
                    } catch (JSONException e) {
                        // Do nothing.
                    }
                    saveAll();
                }
                return;
            }
        }
    }

    /**
     * Sets the unread count of the profile; the messages' own flags stay as they are.
     */
    public void setCount(int count) {
        try {
            changeUnread(count - getUnreadCount());
        } catch (JSONException e) {
            // Do nothing.
        }
        saveAll();
    }

    public void markRead() {
        JSONArray messages = getMessages();
        try {
            for (int i = 0; i != messages.length(); ++i) {
                JSONObject msg = messages.optJSONObject(i);
                if (msg != null) {
                    msg.put("unread", false);
                }
            }
            changeUnread(-getUnreadCount());
        } catch (JSONException e) {
            // Do nothing.
        }
        saveAll();
    }

    public void deleteMessages() {
        try {
            changeUnread(-getUnreadCount());
            data.put("messages", new JSONArray());
        } catch (JSONException e) {
            // Do nothing.
        }
        saveAll();
    }

    /**
     * Writes the profile's messages to its file.
     */
    public void save() {
        File file = MessageManager.getMessageFile(key, messageManager.application);
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(data.toString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // Do nothing.
        }
    }

    /**
     * The profile count never drops below zero; the store-wide count moves by the same amount.
     */
    public final void changeUnread(int delta) throws JSONException {
        int before = getUnreadCount();
        int after = Math.max(0, before + delta);
        data.put("unreadInProfile", after);
        messageManager.addUnreadCount(after - before);
    }

    /**
     * Saves this profile and the store, which also rebuilds the summary notification.
     */
    public final void saveAll() {
        save();
        messageManager.saveStore();
    }
}
