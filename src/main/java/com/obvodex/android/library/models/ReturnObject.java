package com.obvodex.android.library.models;

/**
 * A row of the navigation drawer: label, icon, link, promo image and flags, in public fields.
 */
public class ReturnObject {
    /** Label; also the key into the drawer's child map. */
    public String Value1;
    /** Drawable resource id of the icon, 0 for none. */
    public Integer Value03;
    /** Whether the link needs authentication. */
    public boolean Value04;
    /** Link. */
    public String Value05;
    /** Promo image URL, also its cache key. */
    public String Value06;
    /** Row type, such as "header". */
    public String Value07;
    /** Lessman row. */
    public boolean Value08;
}
