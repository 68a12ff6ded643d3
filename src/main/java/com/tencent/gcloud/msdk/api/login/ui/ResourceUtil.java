/*
 * Both lookups use Resources.getIdentifier and search only the package of the given context, so a
 * name declared under another package is not found.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import android.content.Context;

/**
 * Resource ids by name; 0 when there is none.
 */
public class ResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
