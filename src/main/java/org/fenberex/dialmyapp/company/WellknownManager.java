/*
 * Keeps a directory of named resource files in step with a server-side list of file names and MD5
 * hashes. fileHashes holds the local name-to-hash map, persisted as wellknown.json and seeded from
 * a bundled asset when that file can't be read. doSend, serialized on a static lock, asks the
 * server for the current list with a stored ETag and diffs it against fileHashes. It then either
 * downloads changed files from the CDN and checks their MD5, or posts the diff and receives the
 * contents, telling registered handlers of each new file. readFile serves stored files under a
 * read lock and falls back to bundled assets.
 */
package org.fenberex.dialmyapp.company;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.http.ByteArrayResponseHandler;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.JsonResponseParser;
import app.http.StringResponseHandler;

import app.config.AppDefaults;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.util.StreamUtils;

public class WellknownManager extends ValueReportingSubsystem {

    /**
     * Static, so doSend runs one update at a time across all instances.
     */
    public static Object updateLock = new Object();
    public static final Long oneDayMillis = AlarmManager.INTERVAL_DAY;

    /**
     * Called after each file is replaced; a true return is counted as an error by the caller,
     * which then keeps the old list and ETag.
     */
    public abstract static class FileUpdateHandler {
        public abstract boolean handleFile(File file, String name, String hash);
    }

    /**
     * Handlers are called in insertion order by notifyFileHandlers.
     */
    public final Collection<FileUpdateHandler> fileHandlers = Collections.synchronizedCollection(new ArrayList<FileUpdateHandler>());
    /**
     * Local map from file name to its expected MD5 hex; set by configure, which must run before
     * doSend or diffWellknown reads it.
     */
    public JSONObject fileHashes;
    /**
     * readFile reads under the read lock, while writeFile, uploadFiles and saveWellknownJson write
     * under the write lock.
     */
    public final ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();
    public File wellknownDir;
    public File wellknownFile;

    public WellknownManager(Context context) {
        super(context, "WellknownManager", "<unused url>");

        wellknownDir = new File(application.getConfiguration().getFilesDir(context), "wellknown");
        wellknownDir.mkdirs();
        wellknownFile = new File(wellknownDir, "wellknown.json");
    }

    /**
     * True for http URLs with /assets after the host part, matched against the whole string.
     */
    public static boolean isAssetUrl(String name) {
        return name.matches("http://.*/assets.*");
    }

    /**
     * True for zip URLs whose path has a segment starting with wellknown_.
     */
    public static boolean isZipUrl(String name) {
        return name.matches("zip://.*/wellknown_.*");
    }

    /**
     * Two-phase CDN download. Phase one fetches each key of json with the server's hash as query
     * string, requires the MD5 of the bytes to match that hash (case ignored) and stores them as
     * name.tmp; an empty or mismatched hash returns false at once, leaving the list, the ETag and
     * earlier .tmp files as they are. Phase two replaces each file that has a .tmp, records its
     * hash and notifies handlers.
     */
    public final boolean downloadFiles(final JSONObject json, final String etag, JSONObject responseJSON) throws IOException {
        final ByteArrayResponseHandler responseHandler = new ByteArrayResponseHandler();

        boolean hasError = false;
        for (final Iterator<String> i = json.keys(); i.hasNext();) {
            try {
                final String name = i.next();
                final byte[] handledResponse;

                String md5 = responseJSON.optString(name);

                HttpRequest<byte[]> request = restClient.createRequest(HttpRequest.HttpMethod.GET, "https://cdn.vendor.example/assets/" + name + "?" + md5, responseHandler, true);
                request.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);

                handledResponse = request.executeSync();

                i("Got file update: " + name);

                String hashFromFile = md5Hex(handledResponse);
                if(TextUtils.isEmpty(md5) || !md5.equalsIgnoreCase(hashFromFile)) {
                    i("hash of the file " + name + " from server and from wellknown is not equal, quitting hash in wellknown: " + md5 + " hash from file:" + hashFromFile);

                    return false;
                }


                // Written beside the live file, so a failure later in this loop leaves the live
                // copy in place.
                writeFile(name + ".tmp", handledResponse);

            } catch (Exception e) {
                e(e);
                hasError = true;
            }
        }
        // all files are retreived and stored as a tmp, so we can move forward and save all the preferenses to their places
        i("All files are retrieved, and stored as a tmp files. Will move it to prod");
        // A name whose .tmp is missing after a failed download is skipped and keeps its old hash.
        for (final Iterator<String> i = json.keys(); i.hasNext();) {
            try {
                final String name = i.next();
                String md5 = responseJSON.optString(name);
                File tmp = wellknownFileFor(name + ".tmp");
                File prod = wellknownFileFor(name);
                if (!tmp.exists()) {
                    continue;
                }
                // The old file is deleted first so renameTo can take its name.
                if (prod.exists()) {
                    prod.delete();
                }
                if (tmp.renameTo(prod)) {
                    i("file " + name + ".tmp renamed to  " + name);
                } else {
                    i("failed to rename file " + name + ".tmp renamed to  " + name);
                }
                fileHashes.put(name, md5);
                // A handler returning true becomes an error; putting the call before || makes
                // notifyFileHandlers run for every file.
                hasError = notifyFileHandlers(prod, name, md5) || hasError;
            }
            catch (Exception e) {
                e(e);
                hasError = true;
            }
        }
        // saving wellknown preference and eTag after all files are saved
        if ((json != null && json.length() > 0 || !TextUtils.isEmpty(etag)) && !hasError) {
            saveWellknownJson(responseJSON);
            i("wellknown store eTag=" + etag);
            restClient.application.getPreferences().putString("WELLKNOWN_ETAG_KEY", etag);
        }

        return !hasError;
    }

    public byte[] readFile(String url) {
        String assetName;
        i("Get stream: " + url);
        if (isZipUrl(url)) {
            assetName = url.substring(url.indexOf(".zip") + 4);
        } else if (isAssetUrl(url)) {
            assetName = url.replaceFirst("http://.*/assets", "");
        } else {
            return null;
        }

        final File file;
        try {
            file = wellknownFileFor(assetName);
        } catch (IOException e) {
            e(e);
            return null;
        }

        fileLock.readLock().lock();
        try {
            if (file.exists()) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        IOUtils.copy(fis, baos);
                    } finally {
                        fis.close();
                    }

                    return baos.toByteArray();
                } catch (Exception e) {
                    e(e);
                    return null;
                }
            }
        } finally {
            fileLock.readLock().unlock();
        }

        return StreamUtils.getAssetAsByteArray(application, "http://anyhost/assets" + assetName);
    }

	/**
	 * Loads fileHashes from wellknown.json; if that fails, takes the resources object of the
	 * bundled platform/wellknown.json and saves it, and if that also fails, starts and saves an
	 * empty map, so fileHashes is set on every path.
	 */
	@Override
	public void configure() {
		super.configure();
        try {
            fileHashes = new JSONObject(StreamUtils.getStreamContents(new FileInputStream(wellknownFile)));
        } catch (Exception e) {
            // silently ignore, use assets
            try {
                final InputStream inputStream = application.getAssets().open("platform/wellknown.json");
                final String contents = StreamUtils.getStreamContents(inputStream);

                fileHashes = new JSONObject(contents).getJSONObject("resources");

                saveWellknownJson(fileHashes);
            } catch (Exception e2) {
                fileHashes = new JSONObject();
                try {
                    saveWellknownJson(fileHashes);
                } catch (IOException e3) {
                    ;
                }
            }
        }
	}

	@Override
	public boolean doSend(Object identity) throws Exception {

	// Holding updateLock for the whole exchange keeps two updates from interleaving their file
	// writes.
	synchronized (updateLock) {
            i("Request update");
            // Proceeds only when a forced run is pending or checkUpdatePeriod allows; otherwise
            // returns true without a request.
            if (!forcePending.get()
                && !checkUpdatePeriod())
                return true;

            forcePending.set(false);
            // Clears the forced flag and records this attempt's time under the wellknown key
            // before any network work.
            saveDataAndSchedule("wellknown", System.currentTimeMillis());

            // With verification on (default true), entries whose content no longer matches are
            // dropped from fileHashes first, so the diff below asks for those files again.
            if(this.preferences.getBoolean("dma_use_wellknown_hash_verification", true))
            {
                verifyLocalFiles();
            }

            final StringResponseHandler<JSONObject> responseHandler = new JsonResponseParser();
            HttpRequest<JSONObject> request;

            String host = RestClientConfiguration.getAPIServerHost(application.getPreferences());
            // The CDN form is an absolute storage-server URL carrying the API host with its shared
            // domain suffix removed; otherwise it is a path on the REST client's own server.
            String defaultURL = "https://" + RestClientConfiguration.getStorageServerHost(application) + "/wellknown/update?host=" + host.replace(".vendor.example","");

            String url = application.getPreferences().getBoolean("dma_use_cdn_wellknown", AppDefaults.USE_CDN_WELLKNOWN.booleanValue()) ?  defaultURL : "/wellknown/update";

            request = restClient.createRequest(HttpRequest.HttpMethod.GET, url, responseHandler, true);

            // The ETag saved after the last full success goes out as If-None-Match; a 304 reply
            // means nothing changed and returns false without touching files.
            String eTag = application.getPreferences().getString("WELLKNOWN_ETAG_KEY");
            i("etag in preferences=" + eTag);
            if (eTag != null) {
                request.addHeader("If-None-Match", eTag);
            }

            HttpResponse response = request.tryExecute();
            String responseEtag = null;
            if (response.connection.getHeader("ETag") != null){
             responseEtag= response.connection.getHeader("ETag");
            }

            int responseCode = response.getStatusCode();
            i("responsecode for GET wellknown/update=" + responseCode);

            if(response.getStatusCode()==HttpURLConnection.HTTP_NOT_MODIFIED) //304
            {
                return false;
            }
            JSONObject responseJSON ;

            if (response!=null) {
                try {
                    responseJSON = responseHandler.parse(response);
                } catch (JSONException je) {
                    GAManager.trackEvent(application, "json_parse_error", je.getMessage() + " " + request.getUri());

                    return false;
                }catch (NullPointerException ne) {
                    GAManager.trackEvent(application, "json_parse_error", ne.getMessage() + " " + request.getUri());

                    return false;
                }
                if (responseJSON == null)
                    return false;
            } else
                return false;


            // Only new or changed names go on; see diffWellknown for what each value holds.
            JSONObject differences = diffWellknown(responseJSON);
            i("responseJSON=" + responseJSON);


            // Both paths save the full response as the new wellknown.json and store responseEtag
            // only when every file succeeded.
            if (preferences.getBoolean("dma_use_cdn_wellknown", AppDefaults.USE_CDN_WELLKNOWN))
                return downloadFiles(differences, responseEtag, responseJSON);
            else
                return uploadFiles(differences, request, responseEtag, responseJSON);
        }
	}



    @Override
    public Long getDefaultInterval() {
        //update settings every 24 hrs
        return oneDayMillis;
    }

    /**
     * Recomputes the directory from the current configuration before rereading the hash list, so a
     * changed getFilesDir result takes effect.
     */
    public void reloadWellknown() {
        wellknownDir = new File(application.getConfiguration().getFilesDir(application), "wellknown");
        wellknownDir.mkdirs();
        wellknownFile = new File(wellknownDir, "wellknown.json");

        configure();
    }

    /**
     * Out-of-scope clients get the next update scheduled and null instead of the wellknown key.
     */
    @Override
    public Object wantToSend() {
        if (!ConfigurationDataManager.isClientInScope(application)) {
            scheduleNextUpdate();

            return null;
        } else {
            return keyFor("wellknown");
        }
    }

    public Object keyFor(String prefName) { return prefName;}

    /**
     * Rebuilds fileHashes with only the entries whose content matches its hash, using the stored
     * file if present and the bundled asset otherwise. With entries a and b where b's bytes hash
     * differently, the result is {a}, saved at once, so b counts as new in the next diff. An entry
     * that throws is left out of the rebuilt map but does not by itself cause a save.
     */
    public final void verifyLocalFiles() {
        boolean hasWrongData = false;
        final JSONObject newWellknown = new JSONObject();
        for(final Iterator<String> iterator = fileHashes.keys(); iterator.hasNext();) {
            try {
                final String key = iterator.next();
                final String hashCode = fileHashes.getString(key);

                final File file = new File(wellknownDir, key);

                final byte[] content;
                if(file.exists()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        IOUtils.copy(fis, baos);
                    } finally {
                        fis.close();
                    }

                    content = baos.toByteArray();
                } else {
                    content = StreamUtils.getAssetAsByteArray(application, "http://anyhost/assets/" + key);
                }

                final boolean hasCorrectData = content != null && hashCode.equalsIgnoreCase(md5Hex(content));
                hasWrongData = hasWrongData || !hasCorrectData;

                if(hasCorrectData) {
                    newWellknown.put(key, hashCode);
                }
            } catch (JSONException e) {
                e(e);
            } catch (IOException e) {
                e(e);
            }
        }
        if(hasWrongData) {
            try {
                fileHashes = newWellknown;
                saveWellknownJson(newWellknown);
            }
            catch (IOException e) {
                e(e);
            }
        }
    }

    /**
     * Runs under the write lock; if wellknown.json is absent, the directory is recomputed and
     * created first so the write has a place to go.
     */
    public final void saveWellknownJson(JSONObject json) throws IOException {

        fileLock.writeLock().lock();
        try {

            if (!wellknownFile.exists()) {
                wellknownDir = new File(application.getConfiguration().getFilesDir(application), "wellknown");
                wellknownDir.mkdirs();
                wellknownFile = new File(wellknownDir, "wellknown.json");
            }
            writeJson(wellknownFile, json);
        } finally {
            fileLock.writeLock().unlock();
        }
    }

    /**
     * Resolves path inside the directory before locking, removes a directory standing at that
     * name, creates parent folders and writes the bytes; closeQuietly in finally covers an
     * exception before the explicit close.
     */
    public final void writeFile(final String path, final byte[] response) throws IOException {
        final File file = wellknownFileFor(path);
        fileLock.writeLock().lock();

        FileOutputStream fos = null;
        try {
            if(file.exists() && file.isDirectory()) {
                file.delete();
            }

            file.getParentFile().mkdirs();
            fos = new FileOutputStream(file);
            i("writing file " + file);
            IOUtils.copy(new ByteArrayInputStream(response), fos);
            i("copied file to " + file);
            fos.close();
            i("closed file " + file);
        } finally {
            IOUtils.closeQuietly(fos);
            fileLock.writeLock().unlock();
        }
    }

    /**
     * Lowercase hex MD5 with two digits per byte, padded with a leading zero, e.g. byte 0x0a
     * becomes 0a, giving 32 characters; returns an empty string if MD5 is unavailable.
     */
    public static String md5Hex(byte[] byteArray) {
        try{
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteArray);
            byte[] message = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < message.length; i++) {
                String h = Integer.toHexString(0xFF & message[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts the diff and expects a JSON object whose keys are name@hash and whose values are the
     * Base64 file bytes. Each key splits at its first '@', e.g. x.json@9f gives name x.json and
     * hash 9f. Each file is written and fileHashes updated under the write lock, and handlers are
     * notified after it is released. A null response returns false without changes.
     */
    public final boolean uploadFiles(final JSONObject json, HttpRequest<JSONObject> request, final String etag, JSONObject responseJSON) throws IOException {
        final JsonResponseParser responseHandler = new JsonResponseParser();

        final HttpRequest<JSONObject> createRequest = restClient.createRequest(HttpRequest.HttpMethod.POST, "/wellknown/update?exactly-as=true", responseHandler, true);
        createRequest.setBody(json.toString());
        createRequest.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);

        final JSONObject handledResponse = createRequest.executeSync();

        if(handledResponse == null) {
            return false;
        }

        i("Got files update: " + handledResponse.length() + " eTag=" + etag);
        boolean hasError = false;
        for (final Iterator<String> i = handledResponse.keys(); i.hasNext();) {
            final String id = i.next();
            final int pos = id.indexOf('@');
            final String hashCode = id.substring(pos + 1);
            final String name = id.substring(0, pos);

            i("Got file update: " + name);
            try {
                final File file = wellknownFileFor(name);
                fileLock.writeLock().lock();
                try {
                    final byte[] response = Base64.decode(handledResponse.getString(id), Base64.DEFAULT);
                    if(file.exists() && file.isDirectory()) {
                        file.delete();
                    }

                    file.getParentFile().mkdirs();
                    final FileOutputStream fos = new FileOutputStream(file);
                    try {
                        IOUtils.copy(new ByteArrayInputStream(response), fos);
                    } finally {
                        fos.close();
                    }

                    fileHashes.put(name, hashCode);
                } finally {
                    fileLock.writeLock().unlock();
                }

                hasError = notifyFileHandlers(file, name, hashCode) || hasError;
            } catch (Exception e) {
                e(e);
                hasError = true;
            }
        }

        // Same commit rule as downloadFiles: some files or an ETag, and no errors.
        if((handledResponse != null && handledResponse.length() > 0 || !TextUtils.isEmpty(etag)) && !hasError) {
            saveWellknownJson(responseJSON);

            i("wellknown store eTag="+etag);
            restClient.application.getPreferences().putString("WELLKNOWN_ETAG_KEY", etag);
        }

        return !hasError;
    }

    /**
     * Lists the server names that need fetching: a name absent locally maps to an empty string, a
     * name whose hash differs maps to the old local hash, and equal names are left out. Local-only
     * names are ignored. Example: local {a:x} and server {a:y, b:z} give {a:x, b:""}.
     */
    public final JSONObject diffWellknown(JSONObject newJSON){

        JSONObject jsonNeeded = new JSONObject();
        for (Iterator<String> it = newJSON.keys(); it.hasNext();  ) {
            try {
                final String k = it.next();
                if (!fileHashes.has(k))  {
                    i("New item in wellkonwn="+k+":"+newJSON.get(k));
                    jsonNeeded.put(k, "");
                } else {
                    if (!(fileHashes.get(k).equals(newJSON.get(k)))) {
                        i("Updated item in wellkonwn="+k+":"+newJSON.get(k));
                        jsonNeeded.put(k, fileHashes.get(k));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonNeeded;
    }

    /**
     * Calls every handler, even after one returns true, and ORs the results.
     */
    public final boolean notifyFileHandlers(File file, String name, String hash) {
        boolean flag = false;
        for (final FileUpdateHandler fileUpdateHandler : fileHandlers) {
            flag |= fileUpdateHandler.handleFile(file, name, hash);
        }

        return flag;
    }

    /**
     * Overwrites file with the JSON text without locking; saveWellknownJson takes the write lock
     * around it.
     */
    public final void writeJson(File file, JSONObject json) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            IOUtils.copy(new StringReader(json.toString()), fos);
        } finally {
            fos.close();
        }
    }

    /**
     * Resolves name under the directory and throws IOException when its canonical path falls
     * outside, e.g. ../x or a symlink leading elsewhere; the trailing separator keeps a sibling
     * such as wellknown2 from passing the prefix check.
     */
    private File wellknownFileFor(String name) throws IOException {
        final File file = new File(wellknownDir, name).getAbsoluteFile();
        final String base = wellknownDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("File is outside of " + wellknownDir + ": " + name);
        }
        return file;
    }


}
