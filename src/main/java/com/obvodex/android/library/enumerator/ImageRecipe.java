package com.obvodex.android.library.enumerator;

import com.obvodex.android.library.models.Dimen;

/**
 * The image recipes that we normally use
 */
public enum ImageRecipe {

    /**
     * Constants are listed in ascending width; both lookups return the first one large enough, so
     * this order must be kept.
     */
    icn45("icn45", 45, 45),
    icn80("icn80", 80, 80),
    icn110("icn110", 110, 110),
    icn126("icn126", 126, 126),
    icn165("icn165", 165, 165),
    pd180("pd180", 180, 180),
    icn225("icn225", 225, 225),
    pd300("pd300", 300, 300),
    pd400("pd400", 400, 400),
    pd600("pd600", 600, 600),
    rocs1200("rocs1200", 1200, 1200);

    private final String string;
    private final int _width;
    private final int _height;

    private ImageRecipe(String string, int width, int height) {
        _width = width;
        _height = height;
        this.string = string;
    }

    public int width() {
        return _width;
    }

    public int height() {
        return _height;
    }

    public final String toString() {
        return string;
    }

    /**
     * Gets the image recipe used by the image proxy
     */
    public static ImageRecipe lookupByWidth(int width) {
        // loop through the types
        for (ImageRecipe type : ImageRecipe.values()) {
            // skip recipes narrower than the requested width
            if (type.width() < width) {
                continue;
            }
            // Page ROCS CHECK
            if(type == rocs1200)
                return pd400;
            return type;
        }
        // default to pd400
        return pd400;
    }

    /**
     * Gets the image recipe used by the image proxy
     */
    public static ImageRecipe lookup(Dimen dimen) {
        // loop through the types
        for (ImageRecipe type : ImageRecipe.values()) {
            // skip recipes smaller than the requested dimensions
            if ((type.width() < dimen.getWidthInt()) || (type.height() < dimen.getHeightInt())) {
                continue;
            }
            // Page ROCS CHECK
            if(type == rocs1200)
                return pd400;
            return type;
        }
        // default to pd400
        return pd400;
    }
}
