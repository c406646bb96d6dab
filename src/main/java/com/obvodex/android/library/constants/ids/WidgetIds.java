/*
 * Declares integer ids as public static final constants with no declared methods or changing
 * state. They are grouped under banner comments by the view or adapter whose name prefixes each
 * field. The values fall between 561247 and 561381, and every integer in that span is used at
 * least once, so the next unused value above the range is 561382. Several constants share one
 * number, as noted where they appear. Groups also do not follow numeric order, so a new value has
 * to be checked against the whole class, not just its neighbours.
 */
package com.obvodex.android.library.constants.ids;

public class WidgetIds
{
    //------------------------------- Billboard Widget Ids ----------------------------------//
	public static final int BILLBOARDFLIPPER_VIEW_FLIPPER_ID                  = 561345;
	
	/**
	 * The five zoom gallery ids run consecutively from 561321 to 561325, right after the
	 * horizontal arrow pair at 561319 and 561320.
	 */
	public static final int PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_LAYOUT_ID       = 561321;
	public static final int PRODIMGGALZOOMWIDGET_HORIZONTAL_SCROLL_ID         = 561322;
	public static final int PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_ID              = 561323;
	public static final int PRODIMGGALZOOMWIDGET_GRID_VIEW_ID                 = 561324;
	public static final int PRODIMGGALZOOMWIDGET_GALLERY_VIEW_ID              = 561325;
	
	/**
	 * These footer ids run from 561338 to 561344. The rest of this watch view's ids sit near the
	 * end of the class at 561333 to 561337, so together the two blocks cover 561333 to 561344.
	 */
	public static final int TABLETWATCHVIEWACTNEW_FOOTERPRODCTIMAGELISTVIEW_ID          = 561338;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_RIGHT_ARROW_IMAGE_ID       = 561339;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_VIEW_ID               = 561340;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_LAYOUT_ID             = 561341;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_SPACER_ID                  = 561342;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_PRODUCT_NAME_ID            = 561343;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_EVENT_PRICE_ID             = 561344;
	//---------------------------------- Ratings Widgets ----------------------------------------//
	public static final int RATINGS_WIDGET_RATINGS_BAR_ID                  = 561248;
	
	// -----------------------------------Grid Product List Items & Widget Ids ---------------------------------------//
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_IMAGE_ID  = 561289;
	/**
	 * The product list item ids run from 561289 to 561294. The first of them, 561289, is also held
	 * by PROGRAMGUIDEDETAILSHOWADPT_SHOW_DATE_TIME_ID.
	 */
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_REVIEW_IMAGE_ID   = 561290;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_NAME_ID   = 561291;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_PRICE_ID  = 561292;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_RATINGS_LAYOUT_ID      = 561293;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ALT_IMAGE_FLIPPER_ID   = 561294;
	
	/**
	 * The popup header and content ids take 561295 and 561296, the next two values after the
	 * product list block ends at 561294.
	 */
	public static final int POPUPWIDGET_HEADER_VIEW_ID                     = 561295;
	public static final int POPUPWIDGET_CONTENT_VIEW_ID                    = 561296;
	
	public static final int ISFAVIMAGEWIDGET_FAV_IMAGE_ID                  = 561297;
	
	/**
	 * The six header adapter ids run from 561298 to 561303 in declaration order.
	 */
	public static final int HSNHEADERSECTIONADAPTER_SECTIONROWVIEW_ROW_TEXT_ID       = 561298;
	public static final int HSNHEADERSECTIONADAPTER_SECTIONROWVIEW_RIGHT_ARROW_ID     = 561299;
	public static final int HSNHEADERSECTIONADAPTER_SECTIONHEADERVIEW_ROW_TEXT_ID     = 561300;
	public static final int HSNHEADERSECTIONADAPTER_SECTIONHEADERVIEW_RIGHT_ARROW_ID  = 561301;
	public static final int HSNHEADERSPINNERADAPTER_HSNHEADERWIDGET_SPINNER_TEXT_ID   = 561302;
	public static final int HSNHEADERSPINNERADAPTER_HORIZONTIAL_LIST_VIEW_RIGHT_ARROW_ID = 561303;
	
	//--------------------------------------- Landing Page Widget ----------------------------------//
	public static final int LAZYIMAGEBASEVIEW_IMAGE_ID                     = 561304;
	
	/**
	 * The gallery adapter ids run from 561305 to 561312, except the alt image flipper id at the
	 * end of the group.
	 */
	public static final int SIMPLEPRODUCTIMGALADPT_PRODUCT_IMAGE_ID        = 561305;
	public static final int SIMPLEPRODUCTIMGALADPT_PREV_1_ID               = 561306;
	public static final int SIMPLEPRODUCTIMGALADPT_NEXT_1_ID               = 561307;
	public static final int SIMPLEPRODUCTIMGALADPT_TEXT_LAYOUT_ID          = 561308;
	public static final int SIMPLEPRODUCTIMGALADPT_PRODUCT_NAME_ID         = 561309;
	public static final int SIMPLEPRODUCTIMGALADPT_PRODUCT_PRICE_ID        = 561310;
	public static final int SIMPLEPRODUCTIMGALADPT_RATINGS_LAYOUT_ID       = 561311;
	public static final int SIMPLEPRODUCTIMGALADPT_REVIEW_IMAGE_ID         = 561312;
	/**
	 * At 561381 this is the largest value in the class, well apart from the 561305 to 561312 run
	 * of its own group.
	 */
	public static final int SIMPLEPRODUCTIMGALADPT_ALT_IMAGE_FLIPPER_ID    = 561381;

	//-------------------------------------- Cell Grid Widget ------------------------------------//
	public static final int SIMPLEPRODUCTIMGRIDADPT_PRODUCT_IMAGE_ID       = 561313;
	/**
	 * The grid adapter ids run from 561313 to 561318 but not in declaration order: the alt image
	 * flipper takes 561314 and the product name, declared last, takes 561318.
	 */
	public static final int SIMPLEPRODUCTIMGRIDADPT_ALT_IMAGE_FLIPPER_ID   = 561314;
	public static final int SIMPLEPRODUCTIMGRIDADPT_PRODUCT_PRICE_ID       = 561315;
	public static final int SIMPLEPRODUCTIMGRIDADPT_RATINGS_LAYOUT_ID      = 561316;
	public static final int SIMPLEPRODUCTIMGRIDADPT_REVIEW_IMAGE_ID        = 561317;
	public static final int SIMPLEPRODUCTIMGRIDADPT_PRODUCT_NAME_ID        = 561318;
	
	/**
	 * The arrow pair takes 561319 and 561320, so the zoom gallery block begins at 561321.
	 */
	public static final int HORIZONTIALLISTVIEWWITH_ARROWS_RIGHT_ARROW_ID  = 561319;
	public static final int HORIZONTIALLISTVIEWWITH_ARROWS_LEFT_ARROW_ID   = 561320;
	
	//-------------------------------------- Navigation Widget ------------------------------------//
	public static final int NAVBASEVIEW_TEXT_ID                            = 561357;
	
	//--------------------------------------- Featured Product Image Slider Ids -------------------//
	public static final int PRODSIMGSLIDINGGALVIEW_ICON_ID                 = 561331;
	public static final int PRODSIMGSLIDINGGALVIEW_TEXT_ID                 = 561332;
	
	//-------------------------------------- Helper Class Ids -------------------------------------//
	public static final int VIDEO_HLPR_BUY_NOW_BTN_ID                      = 561328;
	/**
	 * The two video helper buttons take 561328 and 561329, and the focus text below takes 561330.
	 * That fills the gap between the product detail ids at 561326 and 561327 and the slider ids at
	 * 561331 and 561332.
	 */
	public static final int VIDEO_SHOP_THE_SHOW_BTN_ID                     = 561329;
	
	public static final int HIGHLIGHTVIEW_FOCUS_TEXT_ID                    = 561330;
	
	//----------------------------------------- Progam Guide Widgets Ids -----------------------------//
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_NAME_ID   = 561282;
	/**
	 * The program guide item ids run from 561282 to 561285 in declaration order: name, month, day,
	 * host.
	 */
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_MONTH_ID  = 561283;
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_DAY_ID    = 561284;
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_HOST_ID   = 561285;
	
	
	
	//---------------------- Program Guide Details Widget Ids -------------------------------------//
	public static final int PROGGUIDEDETAILWIDGETADAPTER_TITLE_IMAGE_ID    = 561271;
	
	/**
	 * The detail widget ids form one run from 561256 to 561270 across both blocks, with the detail
	 * adapter title image just after them at 561271.
	 */
	public static final int PROGGUIDEDETAILWIDGET_MAIN_SHOW_LAYOUT_ID           = 561256;
	public static final int PROGGUIDEDETAILWIDGET_SHOW_MONTH_DAY_LAYOUT_ID      = 561257;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_MONTH_ID          = 561258;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_DAY_ID            = 561259;
	public static final int PROGGUIDEDETAILWIDGET_MAIN_HOST_IMAGE_ID            = 561260;
	public static final int PROGGUIDEDETAILWIDGET_SHOW_INFO_LAYOUT_ID           = 561261;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_DATE_TIME_ID      = 561262;
	
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID          = 561263;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_HOST_ID           = 561264;
	public static final int PROGGUIDEDETAILWIDGET_REMINDER_LAYOUT_ID            = 561265;
	public static final int PROGGUIDEDETAILWIDGET_REMINDER_TEXT_ID              = 561266;
	public static final int PROGGUIDEDETAILWIDGET_WATCH_LIVE_BUTTON_ID          = 561267;
	public static final int PROGGUIDEDETAILWIDGET_UPCOMING_SHOWS_LISTVIEW_ID    = 561268;
	/**
	 * The reminder button takes 561269, after its text at 561266 and layout at 561265, so related
	 * fields are not numbered side by side.
	 */
	public static final int PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID               = 561269;
	public static final int PROGGUIDEDETAILWIDGET_SEPARATOR_ID                  = 561270;
	
	
	//--------------------------------------------- Program Guide Details List Adapter Ids ---------------//
	public static final int PROGRAMGUIDEDETAILADAPTER_MAIN_LAYOUT_ID            = 561272;
	/**
	 * The detail list adapter ids run from 561272 to 561276, just after the title image at 561271.
	 */
	public static final int PROGRAMGUIDEDETAILADAPTER_TITLE_LAYOUT_ID           = 561273;
	public static final int PROGRAMGUIDEDETAILADAPTER_TITLE_TEXT_VIEW_ID        = 561274;
	public static final int PROGRAMGUIDEDETAILADAPTER_UPCOMING_SHOWS_HEADER_TEXT_VIEW_ID = 561275;
	public static final int PROGRAMGUIDEDETAILADAPTER_UPCOMING_REMINDER_TEXT_VIEW_ID     = 561276;
	
	//---------------------------------------------- Program Guide List Adapter Ids -----------------------//
	public static final int PROGGUIDEADAPTER_MAIN_LAYOUT_ID                     = 561279;
	/**
	 * These take 561279 to 561281, just before the program guide item ids that start at 561282.
	 */
	public static final int PROGGUIDEADAPTER_SHOW_TIME_LAYOUT_ID                = 561280;
	public static final int PROGGUIDEADAPTER_SHOW_TIME_TEXT_VIEW_ID             = 561281;
	
	//-------------------------------------- Program Guide Widget Ids ------------------------------------//
	public static final int PROGGUIDEWIDGET_REMINDER_BTN_ID                     = 561249;
	/**
	 * The program guide widget ids run from 561249 to 561254. They start right after the shared
	 * 561248 and end one below the web view progress bar at 561255.
	 */
	public static final int PROGGUIDEWIDGET_DATE_BTN_ID                         = 561250;
	public static final int PROGGUIDEWIDGET_TITLE_ID                            = 561251;
	public static final int PROGGUIDEWIDGET_ERROR_LAYOUT_ID                     = 561252;
	public static final int PROGGUIDEWIDGET_LIST_VIEW_ID                        = 561253;
	public static final int PROGGUIDEWIDGET_ERROR_TEXT_ID                       = 561254;
	
	//----------------------------------------- Tablet Home View News Ids -------------------------------------//
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LAND_LAYOUT_ID           = 561349;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LEFT_TOP_TITLE_ID        = 561354;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_RIGHT_BOTTOM_TITLE_ID    = 561355;
	public static final int TABLETHOMEVIEWACTNEW_LIST_SCOLL_VIEW_ID             = 561346;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_RIGHT_BOTTOM_LAYOUT_ID   = 561353;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_RIGHT_BOTTOM_ID          = 561351;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_SPACER_LAYOUT_ID         = 561356;
	public static final int TABLETHOMEVIEWACTNEW_LIST_LAYOUT_ID                 = 561347;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_PORT_LAYOUT_ID           = 561348;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LEFT_TOP_LAYOUT_ID       = 561352;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LEFT_TOP_ID              = 561350;
	public static final int TABLETHOMEVIEWACTNEW_BILLBOARD_LAYOUT_ID            = 561345;
	
	// -------------------------------------- Tablet Storefront CMS Ids -----------------------------------//
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LAND_LAYOUT_ID           = 561368;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LEFT_TOP_TITLE_ID        = 561373;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_RIGHT_BOTTOM_TITLE_ID    = 561374;
	public static final int TABLETSTOREFRONTCMSACT_LIST_SCOLL_VIEW_ID             = 561365;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_RIGHT_BOTTOM_LAYOUT_ID   = 561372;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_RIGHT_BOTTOM_ID          = 561370;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_SPACER_LAYOUT_ID         = 561375;
	public static final int TABLETSTOREFRONTCMSACT_LIST_LAYOUT_ID                 = 561366;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_PORT_LAYOUT_ID           = 561367;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LEFT_TOP_LAYOUT_ID       = 561371;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LEFT_TOP_ID              = 561369;
	public static final int TABLETSTOREFRONTCMSACT_BILLBOARD_LAYOUT_ID            = 561364;
	
	// Program Guide Showing Products List
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_PRODUCT_IMAGE_ID                = 561376;
	/**
	 * The showing-products list ids run from 561376 to 561379, directly above the storefront
	 * block's top value of 561375.
	 */
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_TEXT_LAYOUT_ID                  = 561377;
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_PRODUCT_NAME_ID                 = 561378;
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_PRODUCT_TIER1_PRICE_ID          = 561379;
	
	// Tablet Store Department Activity Ids
	public static final int TABLETSTOREDEPARTMENTACT_BREADCRUMBS_ID                     = 561380;
	
	//---------------------------------------- Program Guide Detail Show List Adapter Ids ----------------//
	public static final int PROGRAMGUIDEDETAILSHOWADPT_REMINDER_BTN_ID                  = 561288;
	/**
	 * 561289 here equals PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_IMAGE_ID. The reminder button
	 * just above takes 561288, the same value as PROGRAMGUIDEDETAILADPT_REMINDER_BTN_ID.
	 */
	public static final int PROGRAMGUIDEDETAILSHOWADPT_SHOW_DATE_TIME_ID                = 561289;
	
	//----------------------------------------- Program Guide Detail List Adapter Ids --------------------//
	public static final int PROGRAMGUIDEDETAILADPT_REMINDER_BTN_ID                      = 561288;
	/**
	 * The show time id takes 561287, one below the shared 561288, and the date text id below takes
	 * 561286.
	 */
	public static final int PROGRAMGUIDEDETAILADPT_SHOW_TIME_ID                         = 561287;
	
	//----------------------------------------- Program Guide Date List Adapter --------------------------//
	public static final int PROGRAMGUIDEDATELISTADPT_DATEVIEW_DATE_TEXT_ID              = 561286;

	//------------------------------------------------ Alt Image Flipper Ids -------------------//
	
	public static final int ALTIMAGEFLIPPER_PRODUCT_IMAGE_ID                            = 561248;
	/**
	 * 561248 is held by three constants: this one, ALTIMAGEFLIPPER_PRODUCT_IMAGE_ID and
	 * RATINGS_WIDGET_RATINGS_BAR_ID.
	 */
	public static final int ALTIMAGEFLIPPER_VIEW_FLIPPER_ID                             = 561248;
	
	/**
	 * 561247 is the lowest value in the class.
	 */
	public static final int BREADCRUMBSVIEW_FAV_ICON_ID                                 = 561247;
	
	//------------------------------ Video Ids -------------------//
	public static final int NEWVIDEOWIDGET_VIDEO_VIEW_ID                         = 561278;
	/**
	 * The full screen button holds 561278, the same value as NEWVIDEOWIDGET_VIDEO_VIEW_ID and
	 * GRIDVIDEOVIEW_VIDEO_VIEW_ID.
	 */
	public static final int NEWVIDEOWIDGET_FULL_SCREEN_BTN_ID                    = 561278;
	public static final int NEWVIDEOWIDGET_CONTROLS_LAYOUT_ID                    = 561277;
	
	public static final int VIDEOWIDGET_VIDEO_VIEW_ID                            = 561358;
	
	public static final int VIDEOWIDGET_FULL_SCREEN_BTN_ID                       = 561360;
	public static final int VIDEOWIDGET_FLASH_BTN_ID                             = 561361;
	public static final int VIDEOWIDGET_NATIVE_BTN_ID                            = 561362;
	public static final int VIDEOWIDGET_CONTROLS_LAYOUT_ID                       = 561363;
	
	/**
	 * Though declared last, the flash view takes 561359, between the video view at 561358 and the
	 * full screen button at 561360, which completes this widget's 561358 to 561363 run.
	 */
	public static final int VIDEOWIDGET_FLASH_VIEW_ID                            = 561359;	
	
	// Product Image Gallery
	public static final int TABLEPRODUCTDETAILACT_IMAGE_ZOOM_ID                         = 561326;
	/**
	 * The image zoom and web view ids take 561326 and 561327, the two values between the zoom
	 * gallery block ending at 561325 and the video helper buttons at 561328.
	 */
	public static final int TABLEPRODUCTDETAILACT_WEBVIEW_ID                             = 561327;
	
	// Grid Video Ids
	public static final int GRIDVIDEOVIEW_VIDEO_VIEW_ID                           = 561278;
	
	// HSN Web View Loading id
	public static final int HSNWEBVIEW_LOADING_PROGRESS_BAR_ID                    = 561255;
	
	//-------------------------------- Watch View Act Ids ----------------------------------------//
	public static final int TABLETWATCHVIEWACTNEW_WATCH_HEADER_WIDGET_ID                   = 561335;
	/**
	 * These watch view ids take 561333 to 561337. With the footer ids near the top of the class at
	 * 561338 to 561344, they make one continuous run for the same view.
	 */
	public static final int TABLETWATCHVIEWACTNEW_WATCH_FOOTER_WIDGET_ID                   = 561334;
	public static final int TABLETWATCHVIEWACTNEW_VIDEO_WIDGET_ID                          = 561333;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_PRODUCT_TEXT_LAYOUT_ID            = 561337;
	/**
	 * The chat web view takes 561336, one below the footer product text layout at 561337 declared
	 * before it.
	 */
	public static final int TABLETWATCHVIEWACTNEW_CHAT_WEBVIEW_WIDGET_ID                   = 561336;
}
