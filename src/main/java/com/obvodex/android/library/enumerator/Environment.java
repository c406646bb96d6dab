/*
 * Identifies the server environment the app talks to; each constant has a numeric code and an
 * uppercase label. fromString first tries an exact label match. Failing that, it searches the
 * upper-cased input for known fragments, so loosely written names still resolve.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The environments of the application.
 * Used for referencing environment-specific APIs and url requests.
 */
public enum Environment {
    Unknown                                         (-1, "UNKNOWN"),
    Custom                                          (-1, "CUSTOM"),
    Production                                      (0, "PROD"),
    QA1                                             (1, "QA-1"),
    Development                                     (2, "DEV"),
    Alpha                                           (3, "ALPHA"),
    Lab                                             (4, "LAB"),
    Build                                           (5, "BUILD"),
    QA2                                             (6, "QA-2");

    private final int value;
    private final String string;

    private Environment(int value, String string) {
        this.value = value;
        this.string = string;
    }

    @Override
    public final String toString() {
        return string;
    }

    private static final Map<String, Environment> stringToEnum = new HashMap<String, Environment>();

    // Initialize map from constant name to enum constant
    static {
        for(Environment op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    private static final SparseArray<Environment> intToTypeSparseArray = new SparseArray<Environment>();

    static {
        for(Environment type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the environment for string, or Unknown if string is invalid
    public static Environment fromString(String symbol) {
        // Exact, case-sensitive match on labels such as "PROD" or "QA-1". Labels differ from
        // constant names, so "Production" is not a direct hit; it upper-cases to PRODUCTION and
        // later matches PROD.
        Environment e = stringToEnum.get(symbol);
        // set the enumerator by substring if the string is not in the list
        if(e == null) {
            // The symbol must not be null: a null misses the map, reaches toUpperCase and throws
            // NullPointerException.
            String lsSymbol = symbol.toUpperCase();

            // Checks run top to bottom and the first hit wins. For "qa-2", which misses the map
            // because of case, the checks for PROD, QA-1, DEV, ALPHA, AB and BUILD all fail before
            // QA-2 matches and QA2 is returned. "lab" upper-cases to LAB, which contains AB,
            // giving Lab.
            if(lsSymbol.contains("PROD"))
                e = Production;
            else if(lsSymbol.contains("QA-1"))
                e = QA1;
            else if(lsSymbol.contains("DEV"))
                e = Development;
            else if(lsSymbol.contains("ALPHA"))
                e = Alpha;
            else if(lsSymbol.contains("AB"))
                e = Lab;
            else if(lsSymbol.contains("BUILD"))
                e = Build;
            else if(lsSymbol.contains("QA-2"))
                e = QA2;
            else
                e = Unknown;
        }

        return e;
    }
}
