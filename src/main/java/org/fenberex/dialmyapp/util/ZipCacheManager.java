package org.fenberex.dialmyapp.util;

import android.content.Context;

import app.http.ByteArrayResponseHandler;
import app.http.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.rest.RESTClient;

/**
 * Keeps downloaded zip archives of profile apps. A page inside one is addressed as
 * "zip://host/path/app.zip/page.html"; its archive is fetched from "http://host/path/app.zip".
 */
public class ZipCacheManager extends AppAware<BaseApplication> {
    public RESTClient restClient;

    public ZipCacheManager(Context context) {
        super(context, "ZipCacheManager");
    }

    public File getCacheDir() {
        final File dir = new File(application.getConfiguration().getFilesDir(application), "zipcache");
        dir.mkdirs();
        return dir;
    }

    public File fileFor(String zipUrl) {
        return new File(getCacheDir(), md5Hex(zipUrl) + ".zip");
    }

    /**
     * The cached archive of the http url of a zip, or null when it was not downloaded yet.
     */
    public File getIfCached(String zipUrl) {
        final File file = fileFor(zipUrl);
        return file.isFile() ? file : null;
    }

    /**
     * Downloads the archive (again) into the cache.
     *
     * @return the cached file, or null when the download failed
     */
    public File download(String zipUrl) {
        final byte[] bytes = restClient.createRequest(HttpRequest.HttpMethod.GET, zipUrl, new ByteArrayResponseHandler(), false).executeSync();
        if (bytes == null) {
            i("zip not available: " + zipUrl);
            return null;
        }
        final File file = fileFor(zipUrl);
        final File tmp = new File(file.getPath() + ".tmp");
        try {
            final FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
            return file;
        } catch (IOException e) {
            e("cannot store zip " + zipUrl, e);
            tmp.delete();
            return null;
        }
    }

    public File getOrDownload(String zipUrl) {
        final File cached = getIfCached(zipUrl);
        return cached != null ? cached : download(zipUrl);
    }

    public static boolean isZipUrl(String url) {
        return url != null && url.startsWith("zip://") && url.contains(".zip/");
    }

    /**
     * "zip://host/p/app.zip/page.html" gives "http://host/p/app.zip".
     */
    public static String archiveUrl(String url) {
        final String http = "http://" + url.substring("zip://".length());
        return http.substring(0, http.indexOf(".zip/") + 4);
    }

    /**
     * "zip://host/p/app.zip/page.html" gives "page.html".
     */
    public static String entryName(String url) {
        String entry = url.substring(url.indexOf(".zip/") + 5);
        final int query = entry.indexOf('?');
        if (query >= 0) {
            entry = entry.substring(0, query);
        }
        final int fragment = entry.indexOf('#');
        return fragment >= 0 ? entry.substring(0, fragment) : entry;
    }

    /**
     * The content of a page inside a zip url, downloading its archive when needed; null when the
     * archive or the entry is missing.
     */
    public InputStream openEntry(String url) {
        final File archive = getOrDownload(archiveUrl(url));
        if (archive == null) {
            return null;
        }
        try {
            final ZipFile zip = new ZipFile(archive);
            try {
                final ZipEntry entry = zip.getEntry(entryName(url));
                if (entry == null) {
                    return null;
                }
                final byte[] bytes = StreamUtils.getStreamBytes(zip.getInputStream(entry));
                return bytes != null ? new ByteArrayInputStream(bytes) : null;
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            e("cannot read " + url, e);
            return null;
        }
    }

    public static String md5Hex(String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StreamUtils.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
