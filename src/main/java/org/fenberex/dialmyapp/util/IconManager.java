package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;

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

    public IconManager(Context context) {
        super(context, "IconManager");
    }

    public void getData(final String url, final ITypedCallback<Bitmap> callback) {
        if (url == null) {
            callback.onSucceed(null);
            return;
        }
        final Bitmap cached = bitmaps.get(url);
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
                callback.onSucceed(bitmap);
            }

            @Override
            public void onError(int errorCode, String message) {
                i("icon not available: " + url + " " + message);
                callback.onSucceed(null);
            }
        });
    }
}
