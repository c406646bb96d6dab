/*
 * Parses an int, returning defaultVal when the string is not a valid number.
 */
package com.obvodex.android.library.helpers;

public class StringHelper {
    public static int tryParseInt(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return defaultVal;
        }
    }
}
