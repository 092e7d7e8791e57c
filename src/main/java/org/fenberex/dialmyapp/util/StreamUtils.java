package org.fenberex.dialmyapp.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Reads and copies streams, and opens the app's assets by the URL forms the SDK uses for them:
 * "asset:///path", "file:///android_asset/path", "http://any-host/assets/path" or a bare path.
 */
public class StreamUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The whole stream as UTF-8 text; the stream is closed. Null for a null stream or a read error.
     */
    public static String getStreamContents(InputStream in) {
        final byte[] bytes = getStreamBytes(in);
        return bytes != null ? new String(bytes, UTF_8) : null;
    }

    /**
     * The file as UTF-8 text; null when it does not exist or cannot be read.
     */
    public static String getStreamContents(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return getStreamContents(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getStreamBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies until the end of the input; neither stream is closed.
     *
     * @return the number of bytes copied
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        out.flush();
        return count;
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The asset path that a URL stands for, or null when the URL names no asset.
     */
    public static String assetPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String path;
        if (url.startsWith("asset://")) {
            path = url.substring("asset://".length());
        } else if (url.startsWith("file:///android_asset/")) {
            path = url.substring("file:///android_asset/".length());
        } else if (url.matches("https?://[^/]*/assets/.*")) {
            path = url.replaceFirst("https?://[^/]*/assets/", "");
        } else if (url.contains("://")) {
            return null;
        } else {
            path = url;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        final int query = path.indexOf('?');
        return query >= 0 ? path.substring(0, query) : path;
    }

    /**
     * Opens the asset the URL stands for; null when there is none.
     */
    public static InputStream openAsset(Context context, String url) {
        final String path = assetPath(url);
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] getAssetAsByteArray(Context context, String url) {
        return getStreamBytes(openAsset(context, url));
    }
}
