/*
 * Names the logging categories, each with a numeric code and a label equal to its name. Class
 * initialization builds a label map and a code-keyed sparse array. getAll hands out that sparse
 * array, getAllAsStringArray lists the labels in declaration order, and fromString resolves a
 * label, defaulting to UNKNOWN.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Debugging types used for logging.
 */
public enum DebugType {
    UNKNOWN                                                                (-1, "UNKNOWN"),
    SETTINGS                                                               (0, "SETTINGS"),
    APP_UPDATES                                                            (1, "APP_UPDATES"),
    COREMETRICS                                                            (2, "COREMETRICS"),
    XML_PARSING                                                            (3, "XML_PARSING"),
    JSON_PARSING                                                           (4, "JSON_PARSING"),
    HTTP_CALL_NO_WEB                                                       (5, "HTTP_CALL_NO_WEB"),
    DISK_CACHE                                                             (6, "DISK_CACHE"),
    IMAGE                                                                  (7, "IMAGE"),
    APP_WIDGET                                                             (8, "APP_WIDGET"),
    LATCHING                                                               (9, "LATCHING"),
    COOKIE                                                                 (10, "COOKIE"),
    LINKING                                                                (11, "LINKING"),
    ACTIVITIES                                                             (12, "ACTIVITIES"),
    SAM_TV                                                                 (13, "SAM_TV"),
    CRASH_LOGGING                                                          (14, "CRASH_LOGGING"),
    WEBVIEW                                                                (15, "WEBVIEW"),
    GENERAL                                                                (16, "GENERAL"),
    PHONE                                                                  (17, "PHONE");
    /**
     * Codes run from -1 for UNKNOWN up to 17 for PHONE, one per constant, so no two constants
     * share a key in the sparse array.
     */
    private final int value;
    private final String string;

    private DebugType(int value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
    * @return Gets each enum type and adds them to a sparse array.
    */
    public static final SparseArray<DebugType> getAll() {
        // Returns the shared static array itself, not a copy, so a caller that adds or removes
        // entries changes what every later caller sees. Referring to a field declared further down
        // is fine, because static initialization completes before a caller can invoke this method.
        return intToTypeSparseArray;
    }

    /**
    * @return Gets each enum type and converts them to an array of string objects.
    */
    public static final String[] getAllAsStringArray() {
        // Sized from values(), so there is one slot per constant (nineteen), and the array grows
        // as constants are added.
        String[] types = new String[DebugType.values().length];
        int index = 0;
        for(DebugType type : DebugType.values()) {
            // Fills slots in declaration order, so index 0 holds "UNKNOWN", the last index holds
            // "PHONE", and index i matches values()[i].
            types[index] = type.toString();
            index++;
        }
        return types;
    }

    @Override
    public final String toString() {
        return string;
    }

    private static final Map<String, DebugType> stringToEnum = new HashMap<String, DebugType>();

    // Initialize map from constant name to enum constant
    static {
        for(DebugType op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    private static final SparseArray<DebugType> intToTypeSparseArray = new SparseArray<DebugType>();

    static {
        for(DebugType type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the type for string, or UNKNOWN if string is invalid
    public static DebugType fromString(String symbol) {
        // Case-sensitive: "COOKIE" gives COOKIE, while "cookie" or null gives UNKNOWN. Because
        // labels equal names, each entry of getAllAsStringArray maps back to its constant through
        // this method.
        DebugType e = stringToEnum.get(symbol);

        if(e == null) e = DebugType.UNKNOWN;

        return e;
    }
}
