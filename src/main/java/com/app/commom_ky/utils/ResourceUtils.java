/*
 * Turns resource names into resource ids of the given type through Resources.getIdentifier, so
 * layouts, views, strings and the like are found by name rather than through a generated R class.
 */
package com.app.commom_ky.utils;

import com.app.commom_ky.CommonPartyInit;

/**
 * Looks the app's resources up by name.
 */
public class ResourceUtils {

    /**
     * Searches the host app's package, so the resources must be merged into the app; an unknown
     * name gives 0, which callers must not pass on as a valid id.
     */
    private static int getId(String name, String type) {
        return CommonPartyInit.mContext.getResources().getIdentifier(name, type, CommonPartyInit.mContext.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getStringId(String name) {
        return getId(name, "string");
    }

    public static int getDimenId(String name) {
        return getId(name, "dimen");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getMipmapId(String name) {
        return getId(name, "mipmap");
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }
}
