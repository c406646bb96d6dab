/*
 * Maps lowercase, hyphenated flag strings to constants, each of which also holds a numeric code.
 * Class initialization indexes the constants by label and by code. fromString resolves a label to
 * a flag, and getValue exposes the code.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public enum CarouselFlagEnum {
    Unknown                                         (-1, "Unknown"),
    /**
     * Labels differ from constant names, so lookups must use the label text, such as "pre-sale"
     * rather than "PreSale".
     */
    PreSale                                         (0, "pre-sale"),
    SoldOut                                         (1, "sold-out"),
    TodaysSpecial                                   (2, "todays-special"),
    ThisDayOnly                                     (3, "this-day-only"),
    TSPresale                                       (4, "tspresale"),
    DailyFix                                        (5, "daily-fix"),
    BonusBuy                                        (6, "bonus-buy"),
    ShowStopper                                     (7, "show-stopper"),
    Clearance                                       (8, "clearance"),
    CustomerPick                                    (9, "cust-pick"),
    HsnEvent                                        (10, "hsn-event"),
    Extras                                          (11, "extras"),
    Waitlist                                        (12, "waitlist");

    private final int value;
    private final String string;

    private CarouselFlagEnum(int value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns the numeric code, for example 12 for Waitlist and -1 for Unknown.
     */
    public int getValue() {
        return value;
    }
    /**
     * It is recommended that you use getValue() instead.
     */
    public final String toString() {
        return string;
    }

    /**
     * Keyed by label, so fromString("sold-out") finds SoldOut through this map.
     */
    private static final Map<String, CarouselFlagEnum> stringtoEnum = new HashMap<String, CarouselFlagEnum>();

    // Initialize map from constant name to enum constant
    static {
        for(CarouselFlagEnum oc : values()) {
            stringtoEnum.put(oc.toString(), oc);
        }
    }

    private static final SparseArray<CarouselFlagEnum> intToTypeSparseArray = new SparseArray<CarouselFlagEnum>();

    static {
        for(CarouselFlagEnum type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the flag for string, or Unknown if string is invalid
    public static CarouselFlagEnum fromString(String symbol) {
        // The match is exact: "Sold-Out", "SoldOut" or null all miss and fall to Unknown below.
        CarouselFlagEnum e = stringtoEnum.get(symbol);

        if(e == null) e = CarouselFlagEnum.Unknown;

        return e;
    }
}
