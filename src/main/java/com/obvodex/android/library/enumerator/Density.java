package com.obvodex.android.library.enumerator;

/**
 * These are the different density(resolution) types supported
 * by Android.
 */
public enum Density {
    /**
     * The ordinal follows declaration order, so inserting a constant shifts the ordinals of the
     * ones after it.
     */
    UNKNOWN,
    LDPI,
    MDPI,
    HDPI,
    XHDPI;
}
