/*
 * Lists the layout kinds of a CMS widget, with codes -1 to 3 and labels equal to their names.
 * Class initialization indexes them by label and by code, and fromString turns an API string into
 * a kind, defaulting to Unknown.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public enum CMSWidgetLayoutType {
    Unknown                                         (-1, "Unknown"),
    Link                                            (0, "Link"),
    Product                                         (1, "Product"),
    Billboard                                       (2, "Billboard"),
    Html                                            (3, "Html");

    private final int value;
    private final String string;

    private CMSWidgetLayoutType(int value, String string) {
        this.value = value;
        this.string = string;
    }

    public final String toString() {
        return string;
    }

    /**
     * Label-keyed index read by fromString and filled once during class initialization.
     */
    private static final Map<String, CMSWidgetLayoutType> stringToEnum = new HashMap<String, CMSWidgetLayoutType>();

    // Initialize map from constant name to enum constant
    static {
        for(CMSWidgetLayoutType op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    private static final SparseArray<CMSWidgetLayoutType> intToTypeSparseArray = new SparseArray<CMSWidgetLayoutType>();

    static {
        for(CMSWidgetLayoutType type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the type for string, or Unknown if string is invalid
    public static CMSWidgetLayoutType fromString(String symbol) {
        // Case-sensitive lookup: "Html" resolves to Html, but "HTML" or null resolves to Unknown
        // through the check below.
        CMSWidgetLayoutType e = stringToEnum.get(symbol);

        if(e == null) e = CMSWidgetLayoutType.Unknown;

        return e;
    }
}
