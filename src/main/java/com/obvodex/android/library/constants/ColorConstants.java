/*
 * Packed ARGB colour integers, as single values and two-element arrays, for setting colours on
 * views in code. Many fields are aliases of a few base colours, so editing a base such as
 * HSN_BLACK or PRODUCT_SALE_PRICE_COLOR changes every alias that refers to it.
 */
package com.obvodex.android.library.constants;

/**
 * Stores constant values for Colors used for programatically updating Colors.
 */
public class ColorConstants {

    public static final int HSN_MEDIUM_BLUE = 0x000000FF;

    public static final int HSN_BLUE = -436052062;

    public static final int HSN_BLACK = 0xFF000000; // -16777216;

    public static final int HSN_DARK_GREY = -10791338;

    public static final int HSN_WHITE = 0xffffffff; // -1;

    /**
     * Negative decimals are ARGB values with the high bit set. For example, -16735264 plus 2^32 is
     * 0xFF00A3E0, a fully opaque colour.
     */
    public static final int HSN_LIGHT_BLUE = -16735264;

    public static final int HSN_GREY = -9869208;

    public static final int HSN_LIGHT_GREY = -11844026;

    /**
     * Aliases like this are compile-time constants, so other classes that use them keep the old
     * value until they are recompiled too.
     */
    public static final int PRODUCT_HSN_PRICE_COLOR = HSN_BLACK;

    public static final int PRODUCT_SALE_PRICE_COLOR = -5500656;

    /**
     * Each flag gets a two-element colour array. The pairs for today special, this day only, TS
     * presale and clearance are identical, as are those for customer pick, presale, extras and
     * bonus buy.
     */
    public static final int[] PRODUCT_FLAG_SOLD_OUT_COLORS = new int[] { 0xFF888888, -8882056 };

    public static final int[] PRODUCT_FLAG_TODAY_SPECIAL_COLORS = new int[] { 0xFFFF0000, 0xFFE00000 };

    public static final int[] PRODUCT_FLAG_THIS_DAY_ONLY_COLORS = new int[] { 0xFFFF0000, 0xFFE00000 };

    public static final int[] PRODUCT_FLAG_TS_PRESALE_COLORS = new int[] { 0xFFFF0000, 0xFFE00000 };

    public static final int[] PRODUCT_FLAG_CLEARANCE_COLORS = new int[] { 0xFFFF0000, 0xFFE00000 };

    /**
     * final fixes only the array reference, so assigning to an element would change the colour for
     * every reader of the field.
     */
    public static final int[] PRODUCT_FLAG_SHOW_STOPPER_COLORS = new int[] { -5801016, -7115600 };

    public static final int[] PRODUCT_FLAG_CUSTOMER_PICK_COLORS = new int[] { -16724737, -16730144 };

    public static final int[] PRODUCT_FLAG_PRESALE_COLORS = new int[] { -16724737, -16730144 };

    public static final int[] PRODUCT_FLAG_EXTRAS_COLORS = new int[] { -16724737, -16730144 };

    public static final int[] PRODUCT_FLAG_BONUS_BUY_COLORS = new int[] { -16724737, -16730144 };

    /**
     * Both entries are -5500656, the same value as PRODUCT_SALE_PRICE_COLOR, written out rather
     * than referenced.
     */
    public static final int[] PRODUCT_FLAG_FREE_SHIPPING_COLORS = new int[] { -5500656, -5500656 };

    public static final int[] PRODUCT_FLAG_WAIT_LIST_COLORS = new int[] { -33280, -2068736 };

    /**
     * Unlike the literal arrays, this one is built from HSN_BLACK, so it follows that base colour.
     */
    public static final int[] PRODUCT_FLAG_DAILY_FIX_COLORS = new int[] { HSN_BLACK, HSN_BLACK };

    public static final int[] PRODUCT_FLAG_HSN_EVENT_COLORS = new int[] { -9188352, -10112000 };

    /**
     * Background colours, one per flag. Most flags reuse PRODUCT_SALE_PRICE_COLOR or a shared
     * literal rather than having a value of their own.
     */
    public static final int PRODUCT_FLAG_SOLD_OUT_BACKGROUND_COLOR = -9392581;

    public static final int PRODUCT_FLAG_TODAY_SPECIAL_BACKGROUND_COLOR = PRODUCT_SALE_PRICE_COLOR;

    public static final int PRODUCT_FLAG_THIS_DAY_ONLY_BACKGROUND_COLOR = PRODUCT_SALE_PRICE_COLOR;

    public static final int PRODUCT_FLAG_TS_PRESALE_BACKGROUND_COLOR = PRODUCT_SALE_PRICE_COLOR;

    public static final int PRODUCT_FLAG_CLEARANCE_BACKGROUND_COLOR = PRODUCT_SALE_PRICE_COLOR;

    /**
     * Equals the first entry of PRODUCT_FLAG_SHOW_STOPPER_COLORS. The HSN event background below
     * likewise equals the first entry of its own array.
     */
    public static final int PRODUCT_FLAG_SHOW_STOPPER_BACKGROUND_COLOR = -5801016;

    public static final int PRODUCT_FLAG_CUSTOMER_PICK_BACKGROUND_COLOR = -10630145;

    public static final int PRODUCT_FLAG_PRESALE_BACKGROUND_COLOR = PRODUCT_FLAG_CUSTOMER_PICK_BACKGROUND_COLOR;

    /**
     * Same literal as the customer pick background but not tied to it, so changing that field
     * leaves this one, and bonus buy, unchanged.
     */
    public static final int PRODUCT_FLAG_EXTRAS_BACKGROUND_COLOR = -10630145;

    public static final int PRODUCT_FLAG_BONUS_BUY_BACKGROUND_COLOR = -10630145;

    public static final int PRODUCT_FLAG_FREE_SHIPPING_BACKGROUND_COLOR = PRODUCT_SALE_PRICE_COLOR;

    // Alpha channel is zero
    public static final int PRODUCT_FLAG_WAIT_LIST_BACKGROUND_COLOR = 7384635;

    public static final int PRODUCT_FLAG_DAILY_FIX_BACKGROUND_COLOR = HSN_BLACK;

    public static final int PRODUCT_FLAG_HSN_EVENT_BACKGROUND_COLOR = -9188352;

    /**
     * Also used as the list divider colour through GENERAL_LIST_VIEW_DIVIDER_COLOR below.
     */
    public static final int PAGE_BACKGROUND = 0xFFCACACA; // -3487030;

    public static final int PAGE_HEADER_LAYOUT_BACKGROUND = -1052689;

    public static final int ALT_LIST_VIEW_BG_COLOR = 0xFFEBEBEB;

    public static final int GENERAL_LIST_VIEW_DIVIDER_COLOR = PAGE_BACKGROUND;

    public static final int HSN_CHILD_BACKGROUND = 0xFFEEEEEE;

    public static final int HSN_HEADER_TEXT_COLOR = 0xFF666666;

    public static final int HSN_HEADER_BACKGROUND = 0xFFDDDDDD;

    public static final int HSN_GRID = 0xFF333333;

    /**
     * The program guide text colours are all aliases of black, white, light blue or grey, except
     * the adapter name colour, which has its own literal.
     */
    public static final int PROGRAM_GUIDE_ITEM_TIME_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAM_GUIDE_REMINDER_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAM_GUIDE_ITEM_NAME_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAM_GUIDE_ITEM_HOST_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAM_GUIDE_DETAIL_LAYOUT_SHOW_HOST_HEADER_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAM_GUIDE_DETAIL_UPCOMING_SHOWS_LIST_ITEM_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAMGUIDEDETAILSHOWAPT_REMINDER_TEXT_COLOR = HSN_BLACK;

    public static final int PROGRAM_GUIDE_WATCH_LIVE_TEXT_COLOR = HSN_WHITE;

    public static final int PROGRAM_GUIDE_DETAIL_LAYOUT_WATCH_LIVE_BUTTON_BG_COLOR = HSN_LIGHT_BLUE;

    public static final int PROGRAM_GUIDE_DATE_PICKER_LAYOUT_BACKGROUND = -3618616;

    public static final int PROGRAM_GUIDE_ADAPTPE_SELECTED_ITEM_BACKGROUND_COLOR = HSN_LIGHT_BLUE;

    public static final int PROGRAM_GUIDE_ADAPTPER_HOST_TEXT_COLOR = HSN_GREY;

    public static final int PROGRAM_GUIDE_SELECTED_ITEM_BACKGROUND_COLOR = -10241021;

    public static final int PROGRAM_GUIDE_ADAPTPER_NAME_TEXT_COLOR = -13359321;

    public static final int PROGRAM_GUIDE_ADAPTPER_DATE_TIME_TEXT_COLOR = HSN_LIGHT_BLUE;

    public static final int PROGRAMGUIDEDETAILSHOWAPT_SHOW_DATE_TIME_TEXT_COLOR = HSN_BLACK;

    /**
     * The tablet menu section colours and the two LESSMAN colours are standalone literals that no
     * other field shares.
     */
    public static final int TABLET_MENU_SHOP_COLOR = -16746552;

    public static final int TABLET_MENU_WATCH_COLOR = -431771606;

    public static final int TABLET_MENU_ARCADE_COLOR = -1028456;

    public static final int TABLET_MENU_PROFILE_COLOR = -6723892;

	public static final int LESSMAN_GRID = -16696721;

    public static final int LESSMAN_BREADCRUMB = -16746548;
}
