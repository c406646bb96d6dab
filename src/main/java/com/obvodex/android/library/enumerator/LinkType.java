/*
 * Names the navigation targets handled during link processing; each constant carries only a text
 * label. Class initialization indexes the constants by label. fromString resolves a label and uses
 * HomeLink as the fallback for empty or unknown input, so callers always get a constant.
 */
package com.obvodex.android.library.enumerator;

import com.obvodex.android.library.helpers.api.GenHlpr;

import java.util.HashMap;
import java.util.Map;

/**
 * These are the link types that are used in processing.
 */
public enum LinkType {
    Unknown                                         ("Unknown"),
    ErrorLink                                       ("ErrorLink"),
    HomeLink                                        ("HomeLink"),   // Default link.
    WidgetLink                                      ("WidgetLink"),
    StoreFrontLink                                  ("StoreFrontLink"),
    StoreDepartmentLink                             ("StoreDepartmentLink"),
    /**
     * Its label is "ProductsListLink", not its constant name, so fromString("ProductsViewLink")
     * finds nothing and returns HomeLink.
     */
    ProductsViewLink                                ("ProductsListLink"),
    WebViewLink                                     ("WebViewLink"),
    ProgramGuideLink                                ("ProgramGuideLink"),
    ProgramGuideDetailLink                          ("ProgramGuideDetailLink"),
    ProductZoomLink                                 ("ProductZoomLink"),
    PDVariantLink                                   ("PDVariantLink"),
    TabletWatchLink                                 ("TabletWatchLink"),
    VideoLink                                       ("VideoLink"),
    ProductVideoLink                                ("ProductVideoLink"),
    LoadingActView                                  ("LoadingActView"),
    SettingsLink                                    ("ExtBrowserLink"),
    ExtBrowserLink                                  ("ExtBrowserLink"),
    AppStoreLink                                    ("AppStoreLink"),
    PGReminderChange                                ("PGReminderChange"),
    PGDetailReminderChange                          ("PGDetailReminderChange"),
    PGNetworkChange                                 ("PGNetworkChange"),
    PGDateChange                                    ("PGDateChange"),
    PGSearchRequest                                 ("PGSearchRequest"),
    InlineVideo                                     ("InlineWebView"),
    InlineWebView                                   ("InlineWebView"),
    ChangeImageSize                                 ("ChangeImageSize"),
    AkamaiPlayerVideoLink                           ("AkamaiPlayerVideoLink"),
    BrandsLink                                      ("BrandsLink"),
    ContentPage(                                   "ContentPage"),
    PageLayout                                    ("PageLayout"),
    DepartmentsLink                                 ("DepartmentsLink"),
    GridPage                                        ("GridPage");
    /**
     * Label returned by toString; unlike the other enums with lookup maps, there is no numeric
     * code.
     */
    private final String string;

    private LinkType(String string) {
        this.string = string;
    }

    public final String toString() {
        return string;
    }

    /**
     * Label-keyed index, filled once during class initialization and read only by fromString.
     */
    private static final Map<String, LinkType> stringToEnum = new HashMap<String, LinkType>();

    // Initialize map from constant name to enum constant
    static {
        for(LinkType op : values()) {
            stringToEnum.put(op.toString(), op);
        }
    }

    // Returns the link type for string, or HomeLink if string is empty or invalid
    public static LinkType fromString(String symbol) {
        LinkType e;
        // GenHlpr.isStringEmpty decides the empty case; when it reports empty, the map is not
        // consulted.
        if(!GenHlpr.isStringEmpty(symbol)) {
            // Exact, case-sensitive match on the label: "GridPage" gives GridPage, while
            // "gridpage" misses and becomes HomeLink.
            e = stringToEnum.get(symbol);
            if(e == null) e = HomeLink;
        } else {
            e = HomeLink;
        }

        return e;
    }
}
