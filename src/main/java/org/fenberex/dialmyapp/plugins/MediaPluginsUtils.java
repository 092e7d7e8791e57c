package org.fenberex.dialmyapp.plugins;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the media plugins keep captured files: the app's cache folder "dma_media", shared with
 * the camera app through the SDK's FileProvider.
 */
public class MediaPluginsUtils {
    public static final String AUTHORITY_SUFFIX = ".dma.fileprovider";

    public static File getMediaFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), "dma_media");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static Uri getSharedUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
    }
}
