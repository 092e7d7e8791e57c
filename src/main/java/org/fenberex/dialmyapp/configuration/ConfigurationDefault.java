package org.fenberex.dialmyapp.configuration;

import android.content.Context;

import app.config.AppDefaults;

import java.io.File;

import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.api.IGCMManager;
import org.fenberex.dialmyapp.api.ILinkHandler;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.StreamUtils;

public class ConfigurationDefault implements IConfiguration {
    /**
     * Subfolder of the app's private files directory that getFilesDir returns.
     */
    public static final String FILES_DIR_SUBDIR     = "DialMyApp";
    public static final String PREDIFINED_JSON_PATH = "asset:///lib/predefined.json";

    /**
     * Stays null until setLinkHandler is called, so getLinkHandler can return null.
     */
    public ILinkHandler linkHandler;

    public ConfigurationDefault() {
        linkHandler = null;
    }

    @Override
    public int getDefaultDrawableId(final Context context) {
        return LibraryResourcesIdentifierUtil.getDrawableIdentifier(context, "dma_ic_launcher_lucy");
    }

    @Override
    public String getFilesDir(final Context context) {
        // The folder is created on first use if it does not exist.
        final File filesDir = new File(context.getFilesDir(), FILES_DIR_SUBDIR);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return filesDir.getAbsolutePath();
    }

    @Override
    public ILinkHandler getLinkHandler() {
        return linkHandler;
    }

    @Override
    public String getPredefinedJsonContent(final Context ctx) {
        // Reads lib/predefined.json bundled in the app's assets.
        return StreamUtils.getStreamContents(StreamUtils.openAsset(ctx, PREDIFINED_JSON_PATH));
    }

    @Override
    public String getUserAgentStringPrefix(Context ctx) {
        // Uses the host app's package name, so each embedding app sends its own prefix.
        return ctx.getPackageName();
    }

    public void setLinkHandler(ILinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    @Override
    public boolean shouldFilterUserPhoneNumber() {
        // The only flag here taken from AppDefaults rather than fixed in this class.
        return AppDefaults.filterUserPhoneNumber;
    }
    
    @Override
    public boolean allowContactPermission() {
        return false;
    }

    @Override
    public boolean shouldDiscoverTelcelPhoneNumberOverWebPage() {
        return false;
    }

    public boolean shouldCreateContacts() {
        return true;
    }

    public boolean shouldCreateAccount() {
        return true;
    }

    @Override
    public boolean shouldCreateShortcut() {
        return true;
    }

    /**
     * Push registration is off by default. GCMManager.configure checks this and then schedules
     * nothing.
     */
    @Override
    public boolean canRegisterPush() {
        return false;
    }

    public IGCMManager getGCMManager() {
        return null;
    }

    @Override
    public boolean shouldShowHuaweiDialog() {
        return false;
    }

    @Override
    public boolean shouldPlayFirstSoundDuringInterception() {
        return false;
    }

    @Override
    public boolean shouldPlaySecondSoundDuringInterception() {
        return true;
    }

    @Override
    public String getPhonePermissionIntentAction() {
        return "DMA_DEFAULT_SHOW_ASK_FOR_PERMISSIONS_DIALOG";
    }
}
