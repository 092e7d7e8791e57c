package org.fenberex.dialmyapp.messages;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import androidx.core.app.NotificationCompat;

import company.profiles.CompanyProfile;
import sdk.lib.core.messages.ProfileStore;
import sdk.lib.core.messages.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.InboxActivity;
import org.fenberex.dialmyapp.activities.PopupActivity;
import org.fenberex.dialmyapp.activities.ViewChatActivity;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoverableSubsystem;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PowerUtils;
import org.fenberex.dialmyapp.util.StreamUtils;

public class MessageManager extends DiscoverableSubsystem {
    /**
     * Android reads this as a delay, then alternating on and off times in ms: wait 1 s, vibrate 1
     * s, pause 1 s, vibrate 1 s, pause 1 s.
     */
    public static final long[] VIBRATE_PATTERN = {1000, 1000, 1000, 1000, 1000};
    public final List<MessageListener> listeners = new ArrayList<MessageListener> ();
    /**
     * Guards store and the profile cache. listeners has its own monitor, so listener callbacks
     * never run under this lock.
     */
    public final Object storeLock = new Object();

    public LruCache<String, ProfileStore> cache;
    public JSONObject store;
    public CompanyProfileManager profileManager;
    public IconManager iconManager;

    /**
     * Default constructor.
     * @param context the application context
     */
    public MessageManager (Context context) {
        super (context, "MessageManager");


        int maxBlocks = application.getPreferences ().getInt ("DMA_DEFAULT_LRU_MAX_BLOCKS_MM", 128);

        // The LRU budget is the preference times 1024, measured in the units ProfileStore.getSize
        // reports (see sizeOf); with the default 128 the cap is 131072. When the total exceeds it,
        // the least recently used stores are evicted and later reloaded from their files by
        // create.
        cache = new ProfileCache(maxBlocks*1024);
    }

    /**
     * Encode an input string [param] for use in a URL
     *
     * @param param the given parameter to encode for use in a URL
     * @return a URL encoded form of the parameter
     */
    public static String encodeForUrl (final String param) {
        String result = param;

        try {
            // URLEncoder does form encoding. Turning "+" back into "%20" and restoring ! ' ( ) ~
            // gives percent-encoding suited to a path segment; for example "a b(c)" becomes
            // "a%20b(c)". A literal "+" in the input is already "%2B", so only spaces are affected
            // by the first replace.
            result = URLEncoder.encode (param, "UTF-8")
                    .replaceAll ("\\+", "%20")
                    .replaceAll ("\\%21", "!")
                    .replaceAll ("\\%27", "'")
                    .replaceAll ("\\%28", "(")
                    .replaceAll ("\\%29", ")")
                    .replaceAll ("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Do nothing, returning the unencoded value.
        }

        return result;
    }

    /**
     * Retrieves a profile store by its associated key.
     * @param key the associated key of the store to retrieve
     * @return the profile store retrieved
     */
    public ProfileStore getProfileStore (final String key) {
        return cache.get (key);
    }

    /**
     * Rebuilds the single summary notification (id 1) from the store. A null push means a quiet
     * rebuild (startup, every saveStore); a non-null push is a new arrival that may ring, vibrate
     * and show a ticker. Runs under storeLock, and saveStore calls it while storeMessage already
     * holds that lock, which works because Java monitors are reentrant.
     */
    public final void buildNotification(PushMessage push) {
        synchronized (storeLock) {
            PushMessage newest = push;

            NotificationCompat.Builder notification = new NotificationCompat.Builder(application);
            List<JSONObject> unreadMessages = null;
            String logoURL = null, bannerURL = null;
            boolean quiet = false;

            try {
                int unreadCount = store.getInt("unreadInStore");

                if (unreadCount == 0) {
                    application.getNotificationManager().cancel(1);

                    return;
                }

                if (unreadCount == 1) {
                    if (newest == null) {
                        newest = findUnreadMessage(push);

                    }

                    if (!quiet)
                        assert newest != null;

                    logoURL = newest.data.optString("logo", null);
                    bannerURL = newest.data.optString("banner_url", null);

                    // a message looked up from the stores is shown quietly unless it has a banner
                    if (bannerURL == null)
                        quiet = push == null;

                    notification.setContentTitle(newest.getTitle()).
                            setContentText(newest.getText()).
                            setContentInfo(newest.getInfo()).
                            setContentIntent(createPendingIntent(PopupActivity.buildIntent(profileManager, newest)));

                    if (!quiet)
                        notification.setTicker(newest.getTitle());
                } else {
                    unreadMessages = collectUnreadMessages();

                    // if all messages belong to the same company (same from field),
                    // use the logo and banner of the first message

                    String from = null;

                    // The first message sets from, logo and banner. Any later message with a
                    // different "from" clears all three and stops the scan, so the tap opens the
                    // inbox instead of one company's chat. An empty list leaves from null and also
                    // leads to the inbox.
                    for (JSONObject msg : unreadMessages) {
                        if (from == null) {
                            from = msg.optString("from");
                            // Unlike the single-message branch, optString without a fallback gives
                            // "" rather than null when the key is absent.
                            logoURL = msg.optString("logo");
                            bannerURL = msg.optString("banner_url");
                            continue;
                        }

                        if (!from.equals(msg.optString("from"))) {
                            from = null;
                            logoURL = null;
                            bannerURL = null;
                            break;
                        }
                    }

                    // The count shown is the number of messages actually collected from the
                    // stores, which can differ from unreadInStore.
                    notification.setContentTitle(
                            application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "notification_text_unread_messages"), unreadMessages.size())).
                            setContentText(application.getString (LibraryResourcesIdentifierUtil.getStringIdentifier(application, "notification_text_content")));

                    // Only a call with a new push sets a ticker; rebuilds from the store update
                    // silently.
                    if (newest != null)
                        notification.setTicker(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "notification_text_unread_messages"), unreadMessages.size()));

                    {
                        Intent intent;
                        if (from == null) {
                            intent = InboxActivity.createIntent(application);
                        } else {
                            CompanyProfile profile = profileManager.getProfileInfo(from);
                            intent = ViewChatActivity.buildChatIntent(profileManager, profile);
                        }

                        notification.setContentIntent(createPendingIntent(intent));
                    }
                }

            } catch (JSONException e) {
                // Do nothing.
            }

            notification.setSmallIcon(
                    LibraryResourcesIdentifierUtil.getDrawableIdentifier (application, "dma_ic_stat_notify_lucy"));

            if (!quiet && newest != null && newest.hasSound ()) {
                notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            }

            if (!quiet && newest != null && newest.hasVibrate ()) {
                notification.setVibrate (VIBRATE_PATTERN);
            }

            // isEmpty treats null and "" alike, so a missing banner in either branch goes straight
            // to the large-icon path.
            if (!TextUtils.isEmpty(bannerURL)) {
                iconManager.getData(bannerURL, new BigPictureCallback(notification, unreadMessages, logoURL));
            } else {
                buildLargeIconNotification(notification, logoURL, unreadMessages);
            }
        }
    }

    /**
     * Order follows getProfiles, then each store's message array. Profiles with no loadable store,
     * no data or a zero unreadInProfile are skipped.
     */
    public List<JSONObject> collectUnreadMessages() {
        ArrayList<JSONObject> unreadMessages = new ArrayList<JSONObject>();

        List<CompanyProfile> profiles = null;

        profiles = new ArrayList<CompanyProfile>(profileManager.getProfiles());

        for (CompanyProfile profile : profiles) {
            ProfileStore profileStore = getProfileStore(profile.getProfileKey());

            if (profileStore != null) {
                JSONObject data = profileStore.getData();

                if (data == null)
                    continue;

                if (data.optInt ("unreadInProfile") == 0)
                    continue;

                JSONArray messageArray = data.optJSONArray("messages");

                if (messageArray != null)
                    for (int i = 0; i != messageArray.length (); ++i) {
                        JSONObject msg = messageArray.optJSONObject(i);

                        if (msg.optBoolean("unread")) {
                            unreadMessages.add(msg);
                        }
                    }
            }
        }
        return unreadMessages;
    }

    /**
     * Informs all listening elements that a given profile has been marked read.
     * @param key the profile store key to mark as read
     */
    public void notifyListenersOfRead (final String key) {
        // Listeners are called while the list is locked. A callback that adds or removes a
        // listener breaks the iteration with ConcurrentModificationException.
        synchronized (listeners) {
            for (MessageListener listener:listeners) {
                listener.onProfileRead (key);
            }
        }
    }

    /**
     * Marks a given profile by its [key] as read.
     * @param key the profile key
     */
    public void markProfileRead (final String key) {
        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            if (profileStore != null) {
                profileStore.markRead ();
            }
        }

        // Listeners are told after storeLock is released, so they can call back into this manager.
        notifyListenersOfRead (key);
    }

    /** {@inheritDoc} */
    @Override
    public void onMessage (final JSONObject message) {
        // Uses the same fallback sender as storeMessage, so both look up the same profile.
        String from = message.optString("from", "SUNY");

        profileManager.requestProfile (from, new ITypedCallback<CompanyProfile>() {
          @Override
          public void onSucceed(final CompanyProfile profile) {
            String type = message.optString ("type", null);
            // Web messages bypass the store and get their own notification. A web message with no
            // profile falls through and is handled like any other type.
            if ("web".equals (type) && profile != null) {
                showWebMessage (message, profile);
            } else {
                boolean unread = true;

                if (profile != null) {
                    try {
                        message.put ("logo", profile.getLogoUrl ());
                    } catch (JSONException e) {
                        // Do nothing.
                    }
                }

                // A popup is displayed at once, so it is stored as already read and does not add
                // to the unread count.
                if ("popup".equals (type)) {
                    unread = false;
                }

                // Storing comes first, so the store already holds the new message before
                // handleNotification rebuilds the notification from it.
                storeMessage (message, unread);

                // Other types are only stored and produce no popup or notification of their own.
                if ("popup".equals (type) || "notification".equals (type) || "chat".equals (type)) {

                    PushMessage push = new PushMessage (MessageManager.this, message);

                    handleNotification (push);
                }
            }

          }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onStartup () {
        super.onStartup ();

        // Restores the summary notification after a restart, off the calling thread.
        loadStore (application);

        execute (new Runnable () {
            @Override
            public void run () {
                buildNotification(null);
            }
        });
    }

    /**
     * Find the first unread message from the profile list.
     * @param message a pre-supplied message that's assumed to be unread
     * @return a message pulled from the list of discovered profiles that's unread
     */
    public final PushMessage findUnreadMessage (PushMessage message) {
        // A given message is returned as is. Otherwise this returns the first unread message in
        // profile order, or null when none is found.
        if (message != null) {
            return message;
        }

        List<CompanyProfile> profiles = null;

        profiles = new ArrayList<CompanyProfile> (profileManager.getProfiles ());

        for (CompanyProfile profile : profiles) {
            ProfileStore profileStore = getProfileStore (profile.getProfileKey ());

            if (profileStore != null) {
                JSONObject data = profileStore.getData ();

                if (data == null) {
                    continue;
                }

                if (data.optInt ("unreadInProfile") == 0) {
                    continue;
                }

                JSONArray messageArray = data.optJSONArray ("messages");

                if (messageArray != null)
                    for (int i = 0; i != messageArray.length (); ++i) {
                        JSONObject msg = messageArray.optJSONObject (i);

                        if (msg.optBoolean ("unread")) {
                            return new PushMessage (this, msg);
                        }
                    }
            }
        }
        return message;
    }

    /**
     * Shows a popup or a notification for an incoming push message, depending on its type.
     * @param push the incoming push message
     */
    public void handleNotification (final PushMessage push) {
        String type = push.getType ();

        if ("popup".equals (type)) {
            application.runOnUiThread (new Runnable () {
                @Override
                public void run () {
                    // ACQUIRE_CAUSES_WAKEUP with FULL_WAKE_LOCK turns the screen on for the popup.
                    // acquire(timeout) releases itself after the timeout, 5000 ms by default; a
                    // negative preference skips the lock.
                    PowerManager.WakeLock lock = application.getPowerManager ()
                            .newWakeLock (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, "Messages.example popup screen lock");

                    try {
                        int timeout = application.getPreferences ().getInt ("DMA_WAKE_LOCK_TIMEOUT_MM", 5000);

                        if (timeout >= 0) {
                            lock.acquire (timeout);
                        }
                    } catch (Throwable e) {
                        // Do nothing.
                    }

                    if (push.hasVibrate ()) {
                        push.vibrate ();
                    }

                    if (push.hasSound ()) {
                        push.playSound ();
                    }

                    PopupActivity.launch (profileManager, push, true);
                    buildNotification (push);
                }
            });
        } else if ("notification".equals (type) || "chat".equals (type)) {
            PowerUtils.getInstance ().acquireWakeLock (application, PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,
                    push.getTitle (), SystemClock.uptimeMillis (), false);
            buildNotification (push);
        }
    }

    /**
     * Uses notification id 0, apart from the summary's id 1, so a web message never replaces the
     * unread summary but does replace the previous web message. A message without "text" is logged
     * and nothing is shown.
     */
    public final void showWebMessage (final JSONObject message, final CompanyProfile profile) {
        try {
            String text = message.getString("text");

            NotificationCompat.Builder notification = new NotificationCompat.Builder(application);

            // The profile key is percent-encoded before it is appended to the profile URL prefix.
            String baseURL = ViewProfileActivity.getProfileUrlPrefix(profileManager.application.getApplicationContext()) + encodeForUrl(profile.getProfileKey());
            Intent intent = ViewProfileActivity.buildProfileIntent (profileManager, profile, baseURL, message.toString());
            PendingIntent pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String logo = profile.getLogoUrl();

            notification.setContentTitle(profile.getProfileKey()).
                    setContentText(text).
                    setSmallIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier (application, "dma_ic_stat_notify_lucy")).
                setAutoCancel(true).
                    setSound(Settings.System.DEFAULT_NOTIFICATION_URI).
                    setVibrate(VIBRATE_PATTERN).
                    setContentIntent(pendingIntent);

            if (logo == null) {
                notification.setLargeIcon(BitmapFactory.decodeResource(application.getResources(),
                                LibraryResourcesIdentifierUtil.getDrawableIdentifier (application, "dma_ic_launcher_lucy")));

                application.getNotificationManager().notify(0, notification.build());
            } else {
                iconManager.getData(logo, new ITypedCallback<Bitmap>() {
                    @Override
                    public void onSucceed(final Bitmap icon) {
                        notification.setLargeIcon(icon);
                                    application.getNotificationManager().notify(0, notification.build());
                    }
                });
            }
        } catch (JSONException e) {
            BaseApplication.e(e.getMessage());
        }
    }

    /**
     * Returns a store file for a given profile [key].
     * @param key the profile key to generate a file name for
     * @return a store file name associated with the profile [key]
     */
    public static File getMessageFile (final String key, final BaseApplication application) {
        File dir = new File (application.getConfiguration ().getFilesDir (application), "messages.dir");

        dir.mkdirs ();

        String fileName = null;

        try {
            // URL-safe Base64 with no padding and no line breaks turns any key into one file name
            // with no "/"; for example "abc" becomes "YWJj" and "ab" becomes "YWI".
            fileName = Base64.encodeToString (key.getBytes ("UTF-8"), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Do nothing.
        }

        return new File (dir, fileName);
    }

    /**
     * Loads the message store.
     * @param application the current application context
     */
    public final void loadStore (final BaseApplication application) {
        String json = StreamUtils.getStreamContents (getStoreFile (application));

        if (json != null) {
            try {
                store = new JSONObject (json);
            } catch (JSONException e) {
                // bad json, remove file
                getStoreFile (application).delete ();
            }
        }

        if (store == null) initStore ();
    }
    /**
     * Allocates the next message store ID.
     * @return allocation unique message ID
     * @throws JSONException due to some JSON error
     */
    public int allocateNextId () throws JSONException {
        // Returns the current id and bumps it, starting at 1 after initStore. The increment is
        // only kept in memory until saveStore writes the store.
        synchronized (storeLock) {
            int nextIdInStore = store.getInt ("nextIdInStore");

            store.put ("nextIdInStore", nextIdInStore + 1);

            return nextIdInStore;
        }
    }

    /**
     * Returns store file for the application context
     * @param application the current application context
     * @return a file representing the application's store
     */
    public static File getStoreFile (final BaseApplication application) {
        return new File (application.getConfiguration ().getFilesDir (application), "messages.json");
    }

    /**
     * Adds a listener to the current SDK instance.
     * @param l a message listener to add
     */
    public void addListener (final MessageListener l) {
        synchronized (listeners) {
            listeners.add (l);
        }
    }

    /**
     * Removes a listener from a given message listener.
     * @param l a message listener to remove
     */
    public void removeListener (final MessageListener l) {
        synchronized (listeners) {
            listeners.remove (l);
        }
    }

    /**
     * Informs message manager listeners that a profile store has been updated.
     *
     * @param key the raw profile store key
     * @param unreadInProfile the current number of unread messages for a profile store
     */
    public void notifyProfileUpdated (final String key, final int unreadInProfile, final boolean unread) {
        synchronized (listeners) {
            for (MessageListener listener:listeners) {
                listener.onProfileUnread (key, unreadInProfile, unread);
            }
        }
    }

    /**
     * Informs message manager listeners that a profile store has had its count updated.
     *
     * @param key the raw profile store key
     * @param unreadInProfile the current number of unread messages for a profile store
     */
    public void notifyListenersOfCount (final String key, final int unreadInProfile) {
        synchronized (listeners) {
            for (MessageListener listener:listeners) {
                listener.onProfileCount (key, unreadInProfile);
            }
        }
    }

    /**
     * Informs message manager listeners that a profile store has been deleted.
     *
     * @param key the raw profile store key
     */
    public final void notifyListenersOfDelete (final String key) {
        synchronized (listeners) {
            for (MessageListener listener:listeners) {
                listener.onProfileDeleted (key);
            }
        }
    }

    /**
     * Initializes a message store.
     */
    public final void initStore () {
        // A fresh store has nothing unread and next id 1; the saveStore below then cancels any
        // summary shown.
        store = new JSONObject ();

        try {
            store.put ("unreadInStore", 0);
            store.put ("nextIdInStore", 1);
        } catch (JSONException e) {
            // Do nothing.
        }

        saveStore ();
    }

    /**
     * Writes the message store to its file and refreshes the notification.
     */
    public void saveStore () {
        try {
            // Indented JSON. Write errors are dropped, but the notification is still rebuilt.
            String json = store.toString (2);
            File file = getStoreFile (application);

            try {
                FileOutputStream stream = new FileOutputStream (file);
                PrintWriter writer = new PrintWriter (stream);
                writer.print (json);
                writer.flush ();
                writer.close ();
                stream.flush ();
                stream.close ();
            } catch (IOException e) {
                // Do nothing.
            }
        } catch (JSONException e) {
            // Do nothing.
        }

        buildNotification (null);
    }

    /**
     * Store an unread count.
     * @param unreadCount the count to store
     */
    public void addUnreadCount (final int unreadCount) throws JSONException {
        synchronized (storeLock) {
            if (store == null) {
                loadStore (application);
            }

            // Negative deltas are allowed and the total is clamped at zero; for example 2 plus -5
            // stores 0. Nothing is written to disk here.
            int n = store.optInt ("unreadInStore", 0);
            n += unreadCount;
            if (n < 0) {
                n = 0;
            }
            store.put ("unreadInStore", n);
        }
    }

    /**
     * Assign a profile key to a given [unreadInProfile] total.
     * @param key the given key to associate with a store
     * @param unreadInProfile the new unread count of the given profile
     * @param unread is it unread?
     */
    public void setProfileUnread (final String key, final int unreadInProfile, final boolean unread) {
        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            if (profileStore != null) {
                profileStore.setUnread(unreadInProfile, unread);
            }
        }

        notifyProfileUpdated (key, unreadInProfile, unread);
    }

    /**
     * Sets a count on a profile without changing its unread status.
     * @param key the given key to associate with a store
     * @param unreadInProfile the new unread count of the given profile
     */
    public void setProfileCount (final String key, final int unreadInProfile) {
        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            if (profileStore != null) {
                profileStore.setCount(unreadInProfile);
            }
        }
        notifyListenersOfCount (key, unreadInProfile);
    }

    /**
     * Deletes the messages of the profile with the given key and informs listeners.
     * @param key the profile key
     */
    public void onProfileChanged (final String key) {
        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            if (profileStore != null) {
                profileStore.deleteMessages ();
            }
        }

        notifyListenersOfDelete (key);
    }

    /**
     * Store a message.
     * @param message the message to store
     * @param unread is it unread?
     */
    public final void storeMessage (final JSONObject message, final boolean unread) {
        String key = message.optString ("from", "SUNY");
        CompanyProfile profile = profileManager.getProfileInfo (key);

        // Messages from a sender with no known profile are dropped and listeners are not told.
        if (profile == null) {
            return;
        }

        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            // On a cache miss with no file, a new empty store is created for this sender.
            if (profileStore == null) {
                profileStore = new ProfileStore (this, key, null);
                profileStore.setLogoUrl (profile.getLogoUrl ());
            }

            try {
                profileStore.setLogoUrl (profile.getLogoUrl ());
                profileStore.addMessage (message, unread);
                // The store is saved at once because an evicted entry is later rebuilt only from
                // its file.
                profileStore.save ();

                saveStore ();
            } catch (JSONException e) {
                // Do nothing.
            }
        }

        notifyListenersOfMessage(message);
    }

    /**
     * Informs listening message managers that an incoming message has been received.
     * @param message the received message
     */
    public void notifyListenersOfMessage (final JSONObject message) {
        synchronized (listeners) {
            for (MessageListener listener:listeners) {
                listener.onMessage2 (message);
            }
        }
    }

    /**
     * Puts the messages and the unread count of a profile store into a JSON object.
     * @param target the JSON object to fill
     * @param key the key of the profile store
     * @return the JSON object represeting the message store
     * @throws JSONException for some JSON-based error
     */
    public JSONObject putMessagesAndUnread (final JSONObject target, final String key) throws JSONException {
        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            if (profileStore != null) {
                target.put ("messages", profileStore.getMessages());
                target.put ("unreadInProfile", profileStore.getUnreadCount ());
            } else {
                target.put ("messages", new JSONArray ());
                target.put ("unreadInProfile", 0);
            }

            return target;
        }
    }

    /**
     * Places a count on a given JSON object representing a message store.
     * @param target the given JSON representing a message store
     * @param key the key which is assumed to be a store
     * @return the JSON object represeting the message store
     * @throws JSONException for some JSON-based error
     */
    public JSONObject putUnreadCount (final JSONObject target, final String key) throws JSONException {
        synchronized (storeLock) {
            ProfileStore profileStore = cache.get (key);

            if (profileStore != null) {
                target.put ("unreadInProfile", profileStore.getUnreadCount ());
            } else {
                target.put ("unreadInProfile", 0);
            }

            return target;
        }
    }

    /**
     * Adds an already read message to the store of the given profile and informs listeners.
     * @param from the profile key the message belongs to
     * @param subject the message subject
     * @param html the message body
     */
    public void addLocalMessage (final String from, final String subject, final String html) {
        JSONObject message = new JSONObject ();

        try {
            message.put ("from", from);
            message.put ("to", from);
            message.put ("subject", subject);
            message.put ("html", html);
            message.put ("unread", false);

            // Appended only when the sender's store is cached or loadable. Listeners are told in
            // every case, even if building the JSON failed.
            synchronized (storeLock) {
                ProfileStore profileStore = cache.get (from);

                if (profileStore != null) {
                    profileStore.appendMessage (message);
                }
            }
        } catch (JSONException e) {
            // Do nothing.
        }

        notifyListenersOfMessage (message);
    }

    /**
     * Constructs a large icon notification for the current notification.
     * @param n the notification to modify
     * @param logoURL the logo URL to attach as the large icon
     * @param unreadMessages the unread messages
     */
    public final void buildLargeIconNotification (final NotificationCompat.Builder n, final String logoURL, final List<JSONObject> unreadMessages) {
        // With no logo URL, the bundled launcher drawable is used and the notification is sent at
        // once.
        if (logoURL == null) {
            n.setLargeIcon (BitmapFactory.decodeResource (application.getResources (),
                    LibraryResourcesIdentifierUtil.getDrawableIdentifier (application, "dma_ic_launcher_lucy")));

            sendNotification (n, unreadMessages);
        } else {
            // The notification is sent from the callback, after the logo has loaded.
            iconManager.getData (logoURL, new ITypedCallback<Bitmap>() {
                @Override
                public void onSucceed (final Bitmap icon) {
                    n.setLargeIcon (icon);
                    sendNotification (n, unreadMessages);
                }
            });
        }
    }

    /**
     * Create a pending intent for the given intent.
     * @param i the given intent
     * @return a pending intent
     */
    public final PendingIntent createPendingIntent (final Intent i) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the pending intent from the previous
        // summary, so only the newest tap target stays live.
        return PendingIntent.getActivity (application, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Display the notification that we have constructed.
     * @param unreadMessages the unread messages associated for the current notification
     * @param n a populated notification to display
     */
    public final void sendNotification (final NotificationCompat.Builder n, final List<JSONObject> unreadMessages) {
        Notification notification;

        if (unreadMessages != null) {
            // The badge number is set only in the multi-message case, where the list is non-null.
            n.setNumber (unreadMessages.size ());
            notification = n.getNotification();
        } else {
            notification = n.getNotification();
        }

        // Assigning flags replaces every flag the builder set; the summary always ends up with
        // lights and auto-cancel.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        // Same id 1 that buildNotification cancels when nothing is unread, so there is only ever
        // one summary.
        application.getNotificationManager().notify(1, notification);
    }

    /**
     * A MessageListener which clients can implement to monitor the state of their user's
     * message stores.
     */
    public static abstract class MessageListener {
        /**
         * This callback is invoked once a message has been received.
         * @param message The new incoming message.
         */
        public abstract void onMessage2 (JSONObject message);

        /**
         * Invoked whenever the unread state of a profile is set.
         * @param key user defined company identifier
         * @param unreadCount the total number of unread messages for a user defined company identifier
         * @param hasUnread whether or not there are any unread messages for the user defined company identifier
         */
        public abstract void onProfileUnread (String key, int unreadCount, boolean hasUnread);

        /**
         * Invoked whenever the count of a profile is set.
         * @param key user defined company identifier
         * @param unreadCount the total number of unread messages for a user defined company identifier
         */
        public abstract void onProfileCount (String key, int unreadCount);

        /**
         * Invoked whenever the messages associated with a given key are marked read.
         * @param key user defined company identifier
         */
        public abstract void onProfileRead (String key);

        /**
         * Invoked whenever all messages associated with a given key are deleted.
         * @param key the user defined account key
         */
        public abstract void onProfileDeleted (String key);
    }

    public class ProfileCache extends LruCache<String, ProfileStore> {

        public ProfileCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Called by LruCache on a miss. A null result is not cached, so get returns null and the
         * next get tries the file again. A missing file or unparsable JSON both give null, which
         * callers treat as "no store for this profile".
         */
        @Override
        public ProfileStore create(String key) {
            File file = getMessageFile (key, application);

            if (file.exists ()) {
                String json = StreamUtils.getStreamContents(file);

                try {
                    return new ProfileStore (MessageManager.this, key, new JSONObject (json));
                } catch (JSONException e) {
                    return null;
                }
            }

            return null;
        }

        @Override
        public int sizeOf(String key, ProfileStore entry) {
            return entry.getSize();
        }
    }

    /**
     * Holds the half-built notification until the banner bitmap arrives, then continues with the
     * logo.
     */
    public class BigPictureCallback extends ITypedCallback<Bitmap> {
        public final NotificationCompat.Builder notification;
        public final List<JSONObject> unreadMessages;
        public final String logoURL;

        public BigPictureCallback(NotificationCompat.Builder notification, List<JSONObject> unreadMessages, String logoURL) {
            this.notification = notification;
            this.unreadMessages = unreadMessages;
            this.logoURL = logoURL;
        }

        @Override
        public void onSucceed(Bitmap picture) {
            // A null banner bitmap ends here, so no notification is posted for that rebuild.
            if (picture != null) {
                notification.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));

                buildLargeIconNotification(notification, logoURL, unreadMessages);
            }
        }
    }
}
