package org.fenberex.dialmyapp.company;

import android.content.Context;

import app.http.ByteArrayResponseHandler;
import app.http.HttpRequest;

import company.profiles.LocalBloomFilter;
import company.profiles.MembershipFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenberex.callmyapp.hash.BloomFilter;
import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.rest.RESTClient;

/**
 * Holds the "bloomer": a Bloom filter over every phone number that belongs to a company profile,
 * so that most numbers can be let through without asking the server. The profile lists name the
 * filter's version ("bloomer"); a newer one is fetched from /phone.bloomer?version=N (Guava's
 * serialized form, see BloomFilter), kept in bloomer.bin and loaded again on the next start.
 * Until a filter is loaded every number counts as possibly listed.
 */
public class BloomerManager extends AppAware<BaseApplication> {
    public static final String VERSION_KEY = "DMA_BLOOMER_VERSION";

    public interface UpdateCallback {
        void onUpdated();
    }

    public RESTClient restClient;
    public volatile MembershipFilter filter;
    public volatile long version;
    public final CopyOnWriteArrayList<UpdateCallback> updateCallbacks = new CopyOnWriteArrayList<UpdateCallback>();

    public BloomerManager(Context context) {
        super(context, "BloomerManager");
        loadSaved();
    }

    public File getFile() {
        return new File(application.getConfiguration().getFilesDir(application), "bloomer.bin");
    }

    public final void loadSaved() {
        final File file = getFile();
        if (!file.isFile()) {
            return;
        }
        try {
            final InputStream in = new FileInputStream(file);
            try {
                filter = new LocalBloomFilter(BloomFilter.<String>readFrom(in));
                version = application.getPreferences().getLong(VERSION_KEY, 0);
                i("loaded bloomer version " + version);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            e("saved bloomer unreadable", e);
        }
    }

    public boolean isNotLoaded() {
        return filter == null;
    }

    /**
     * True only when a filter is loaded and it does not list the number.
     */
    public boolean doesNotContain(String phone) {
        final MembershipFilter current = filter;
        return current != null && !current.contains(phone);
    }

    public boolean bloomerMightNotContain(String phone) {
        return doesNotContain(phone);
    }

    /**
     * Called with the filter version of each profile list applied (0 when the list names none).
     * A version other than the loaded one is fetched on the executor; the update callbacks are
     * started once that is done, or at once when nothing is to be fetched.
     */
    public void updateBloomer(final long newVersion) {
        if (newVersion <= 0 || newVersion == version) {
            notifyUpdated();
            return;
        }
        application.execute(new Runnable() {
            @Override
            public void run() {
                download(newVersion);
                notifyUpdated();
            }
        });
    }

    public synchronized boolean download(long newVersion) {
        if (newVersion == version) {
            return true;
        }
        final byte[] bytes = restClient.createRequest(HttpRequest.HttpMethod.GET, "/phone.bloomer?version=" + newVersion,
                new ByteArrayResponseHandler(), false).executeSync();
        if (bytes == null) {
            i("bloomer " + newVersion + " not available");
            return false;
        }
        try {
            final MembershipFilter loaded = new LocalBloomFilter(BloomFilter.<String>readFrom(new ByteArrayInputStream(bytes)));
            final FileOutputStream out = new FileOutputStream(getFile());
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            filter = loaded;
            version = newVersion;
            application.getPreferences().putLong(VERSION_KEY, newVersion);
            i("bloomer updated to version " + newVersion);
            return true;
        } catch (IOException | RuntimeException e) {
            e("bloomer " + newVersion + " unreadable", e);
            return false;
        }
    }

    /**
     * The callbacks run on the executor, as they may wait for profile lookups, one notification
     * at a time; a callback that removed itself is not called again.
     */
    public void notifyUpdated() {
        if (updateCallbacks.isEmpty()) {
            return;
        }
        application.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (updateCallbacks) {
                    for (UpdateCallback callback : updateCallbacks) {
                        if (!updateCallbacks.contains(callback)) {
                            continue;
                        }
                        try {
                            callback.onUpdated();
                        } catch (RuntimeException e) {
                            e("bloomer callback failed", e);
                        }
                    }
                }
            }
        });
    }

    public void addUpdateCallback(UpdateCallback callback) {
        updateCallbacks.addIfAbsent(callback);
    }

    public void removeUpdateCallback(UpdateCallback callback) {
        updateCallbacks.remove(callback);
    }
}
