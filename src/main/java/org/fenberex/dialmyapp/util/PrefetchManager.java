package org.fenberex.dialmyapp.util;

import android.content.Context;

import app.http.ByteArrayResponseHandler;
import app.http.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.rest.RESTClient;

/**
 * Keeps local copies of the resources profiles use (pages, logos, sounds, zip apps), so they are
 * at hand when a call is intercepted. Urls may be http(s), zip:// pages or asset urls.
 */
public class PrefetchManager extends AppAware<BaseApplication> {
    public RESTClient restClient;
    public ZipCacheManager zipCacheManager;

    public PrefetchManager(Context context) {
        super(context, "PrefetchManager");
    }

    public File getCacheDir() {
        final File dir = new File(application.getConfiguration().getFilesDir(application), "prefetch");
        dir.mkdirs();
        return dir;
    }

    public File fileFor(String url) {
        return new File(getCacheDir(), ZipCacheManager.md5Hex(url));
    }

    /**
     * Fetches every url into the cache on the executor, whether cached before or not, then
     * answers done with null. A url that cannot be fetched is logged and skipped.
     */
    public void prefetchAll(Collection<String> urls, final ITypedCallback<Void> done) {
        if (urls == null || urls.isEmpty()) {
            done.onSucceed(null);
            return;
        }
        final ArrayList<String> list = new ArrayList<String>(urls);
        application.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : list) {
                    try {
                        if (fetch(url) == null) {
                            i("prefetch failed for " + url);
                        }
                    } catch (Throwable t) {
                        e("prefetch failed for " + url, t);
                    }
                }
                done.onSucceed(null);
            }
        });
    }

    /**
     * Answers with a FileInputStream of the cached copy, fetching it first when needed; onError
     * when the resource cannot be had. Runs on the executor.
     */
    public void getData(final String url, final ITypedCallback<InputStream> callback) {
        application.execute(new Runnable() {
            @Override
            public void run() {
                File file = url == null ? null : fileFor(url);
                if (file != null && !file.isFile()) {
                    file = fetch(url);
                }
                if (file == null) {
                    callback.onError(404, "not available: " + url);
                    return;
                }
                try {
                    callback.onSucceed(new FileInputStream(file));
                } catch (IOException e) {
                    callback.onError(500, e.getMessage());
                }
            }
        });
    }

    /**
     * Brings the resource into the cache.
     *
     * @return the cached file, or null when it cannot be had
     */
    public File fetch(String url) {
        final byte[] bytes;
        if (ZipCacheManager.isZipUrl(url)) {
            if (zipCacheManager.download(ZipCacheManager.archiveUrl(url)) == null) {
                return null;
            }
            bytes = StreamUtils.getStreamBytes(zipCacheManager.openEntry(url));
        } else {
            // An asset url is served from the app's own assets when it has the file.
            final byte[] asset = StreamUtils.getAssetAsByteArray(application, url);
            bytes = asset != null || !url.matches("https?://.*") ? asset
                    : restClient.createRequest(HttpRequest.HttpMethod.GET, url, new ByteArrayResponseHandler(), false).executeSync();
        }
        return bytes != null ? store(url, bytes) : null;
    }

    public File store(String url, byte[] bytes) {
        final File file = fileFor(url);
        final File tmp = new File(file.getPath() + ".tmp");
        try {
            final FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return tmp.renameTo(file) ? file : null;
        } catch (IOException e) {
            e("cannot store " + url, e);
            tmp.delete();
            return null;
        }
    }
}
