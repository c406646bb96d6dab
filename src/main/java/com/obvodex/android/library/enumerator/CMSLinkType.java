/*
 * Enumerates the link kinds a CMS widget can carry, each paired with a numeric code and a text
 * label that here equals the constant name. Two static blocks run once during class
 * initialization, after all constants exist, and index the constants by label and by code.
 * fromString reads the label index and falls back to None, so an unrecognized API value still
 * yields a usable constant rather than null.
 */
package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * These are the widget link types that are given from the API and used for
 * processing.
 */
public enum CMSLinkType {
    None                                                                                                                                               (-1, "None"),
    ProductList                                                                                                                                        (0, "ProductList"),
    WebView                                                                                                                                            (1, "WebView"),
    Product                                                                                                                                            (2, "Product"),
    Article                                                                                                                                            (3, "Article"),
    FeaturePage                                                                                                                                        (4, "FeaturePage"),
    Video                                                                                                                                              (5, "Video"),
    Chat                                                                                                                                               (6, "Chat"),
    InlineWebView                                                                                                                                      (7, "InlineWebView"),
    InlineVideo                                                                                                                                        (8, "InlineVideo"),
    ProgramGuide                                                                                                                                       (9, "ProgramGuide"),
    Watch                                                                                                                                              (10, "Watch"),
    Search                                                                                                                                             (11, "Search"),
    WebViewPopup                                                                                                                                       (12, "WebViewPopup"),
    ExtBrowser                                                                                                                                         (13, "ExtBrowser"),
    AppStore                                                                                                                                           (14, "AppStore"),
    CallToOrder                                                                                                                                        (15, "CallToOrder"),
    ROAList                                                                                                                                            (16, "ROAList"),
    DealsList                                                                                                                                          (17, "DealsList"),
    ShowProductList                                                                                                                                    (18, "ShowProductList"),
    Spin2Win                                                                                                                                           (18, "Spin2Win");

    /**
     * Numeric code; within this enum it is read only to key intToTypeSparseArray.
     */
    private final int value;
    /**
     * Label returned by toString and used as the key for fromString lookups.
     */
    private final String string;

    private CMSLinkType(int value, String string) {
        this.value = value;
        this.string = string;
    }

    /**
     * Returns the label rather than Enum.name(); the two match for every constant here. final
     * stops a constant body from overriding it, which keeps the label map keys fixed.
     */
    public final String toString() {
        return string;
    }

    /**
     * Filled once in the static block below, and nothing in this enum writes to it later, so
     * lookups always see the same table.
     */
    private static final Map<String, CMSLinkType> stringToEnum = new HashMap<String, CMSLinkType>();

    // Initialize map from constant name to enum constant
    static {
        // values() returns constants in declaration order; every label here is distinct, so each
        // constant gets its own key.
        for(CMSLinkType op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    /**
     * Keyed by the numeric code; Android's SparseArray maps int keys without boxing them into
     * Integer objects.
     */
    private static final SparseArray<CMSLinkType> intToTypeSparseArray = new SparseArray<CMSLinkType>();

    static {
        for(CMSLinkType type : values()) {
            intToTypeSparseArray.put(type.value, type);
        }
    }

    // Returns the type for string, or None if string is invalid
    public static CMSLinkType fromString(String symbol) {
        // Matching is exact and case-sensitive: "Video" gives Video, while "video" and "VIDEO"
        // miss. A null symbol also misses, because HashMap accepts a null key and returns null for
        // it.
        CMSLinkType e = stringToEnum.get(symbol);

        // Defaulting to None means callers never receive null and must treat None as the no-link
        // case.
        if(e == null) e = CMSLinkType.None;

        return e;
    }
}
