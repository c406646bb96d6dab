/*
 * Lists the layout styles a CMS view can use, each with a numeric code and a label equal to its
 * name. Static blocks index the constants by label and by code, and fromString maps an API string
 * to a style, falling back to None.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public enum CMSMobileViewStyle {
    None                                            (-1, "None"),
    Horizontal                                      (0, "Horizontal"),
    Vertical                                        (1, "Vertical"),
    Carousel                                        (2, "Carousel"),
    Grid                                            (3, "Grid"),
    Stack                                           (4, "Stack"),
    Image                                           (5, "Image"),
    Gallery                                         (6, "Gallery");

    private final int value;
    private final String string;

    private CMSMobileViewStyle(int value, String string) {
        this.value = value;
        this.string = string;
    }

    public final String toString() {
        return string;
    }

    private static final Map<String, CMSMobileViewStyle> stringToEnum = new HashMap<String, CMSMobileViewStyle>();

    // Initialize map from constant name to enum constant
    static {
        for(CMSMobileViewStyle op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    /**
     * Keyed by numeric code, from -1 for None through 6 for Gallery, one key per style.
     */
    private static final SparseArray<CMSMobileViewStyle> intToTypeSparseArray = new SparseArray<CMSMobileViewStyle>();

    static {
        for(CMSMobileViewStyle type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the style for string, or None if string is invalid
    public static CMSMobileViewStyle fromString(String symbol) {
        // Exact, case-sensitive match on the label: "Grid" returns Grid, while "grid" or null
        // falls back to None below.
        CMSMobileViewStyle e = stringToEnum.get(symbol);

        if(e == null) e = CMSMobileViewStyle.None;

        return e;
    }
}
