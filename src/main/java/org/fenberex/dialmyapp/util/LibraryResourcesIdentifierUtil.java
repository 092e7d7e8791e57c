package org.fenberex.dialmyapp.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app, which merges them into its own package,
 * and the platform's resources in the "android" package. 0 when there is no such resource.
 */
public class LibraryResourcesIdentifierUtil {

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getMenuIdentifier(Context context, String name) {
        return getIdentifier(context, name, "menu");
    }

    public static int getAndroidStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", "android");
    }

    public static int getAndroidIdIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", "android");
    }
}
