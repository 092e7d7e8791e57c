package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Icons and pictures by url: decoded from the prefetch cache (fetched when missing) and kept in
 * memory. The callback gets null when the image cannot be had; it may run on any thread.
 */
public class IconManager extends AppAware<BaseApplication> {
    public static final int MEMORY_CACHE_BYTES = 4 * 1024 * 1024;

    public PrefetchManager prefetchManager;
    public final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(MEMORY_CACHE_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The callers waiting for each url that is loading, in the order they asked. */
    public final Map<String, List<ITypedCallback<Bitmap>>> loading = new HashMap<String, List<ITypedCallback<Bitmap>>>();

    public IconManager(Context context) {
        super(context, "IconManager");
    }

    public void getData(final String url, final ITypedCallback<Bitmap> callback) {
        if (url == null) {
            callback.onSucceed(null);
            return;
        }
        final Bitmap cached;
        // A caller asking while the url is loading waits for that load, so callers are answered in
        // the order they asked (a later notification is not overtaken by an earlier one).
        synchronized (loading) {
            final List<ITypedCallback<Bitmap>> waiting = loading.get(url);
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            cached = bitmaps.get(url);
            if (cached == null) {
                loading.put(url, new ArrayList<ITypedCallback<Bitmap>>(Collections.singletonList(callback)));
            }
        }
        if (cached != null) {
            callback.onSucceed(cached);
            return;
        }
        prefetchManager.getData(url, new ITypedCallback<InputStream>() {
            @Override
            public void onSucceed(InputStream in) {
                final Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
                StreamUtils.closeQuietly(in);
                if (bitmap != null) {
                    bitmaps.put(url, bitmap);
                } else {
                    i("not an image: " + url);
                }
                answer(url, bitmap);
            }

            @Override
            public void onError(int errorCode, String message) {
                i("icon not available: " + url + " " + message);
                answer(url, null);
            }
        });
    }

    /** Answers the callers waiting for url in turn, with those that ask while it answers. */
    public void answer(String url, Bitmap bitmap) {
        while (true) {
            final List<ITypedCallback<Bitmap>> waiting;
            synchronized (loading) {
                waiting = loading.get(url);
                if (waiting.isEmpty()) {
                    loading.remove(url);
                    return;
                }
                loading.put(url, new ArrayList<ITypedCallback<Bitmap>>());
            }
            for (ITypedCallback<Bitmap> callback : waiting) {
                callback.onSucceed(bitmap);
            }
        }
    }
}
