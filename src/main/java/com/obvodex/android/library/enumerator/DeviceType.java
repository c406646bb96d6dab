package com.obvodex.android.library.enumerator;

/**
 * It should be obvious what devices these are for.
 * It's used for client distinction.
 */
public enum DeviceType {
    /**
     * Has no string mapping; name() returns exactly "Phone" or "Tablet".
     */
    Phone,
    Tablet;
}
