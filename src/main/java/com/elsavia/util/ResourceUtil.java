/*
 * Each public method fixes the resource type and passes the name to getIdentifier, looked up in
 * the app's own package.
 */
package com.elsavia.util;

import android.content.Context;
import android.view.View;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {

    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name, so callers get 0 rather than an
        // exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
