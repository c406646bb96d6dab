/*
 * Records analytics events by handing tag values to CoreMetricsService through an Intent. Every
 * record method follows the same three steps: build an Intent for the service on the application
 * context, pass that Intent and the values to a CoreMetricsIntentHelper constructor without
 * keeping the helper, then start the service with the Intent. The constants supply tag type ids
 * (TID), page id formats (PI), category ids (CG) and fixed page-view URLs, which these methods or
 * their callers pass in.
 */
package com.obvodex.android.library.helpers;

import android.content.Context;
import android.content.Intent;

import com.obvodex.android.library.intents.CoreMetricsIntentHelper;
import com.obvodex.android.library.services.CoreMetricsService;

public class CoreMetricsHlpr {
    /**
     * Fixed URLs that recordCoreMetricsPageView passes as its RL and UL values.
     */
    public static final String RL_PAGE_VIEW = "http://shop.example";
    public static final String UL_PAGE_VIEW = "http://shop.example";

    /**
     * The page-view, product-display, manual-link and push-message methods pick their own ids from
     * these; the search and generic methods take tid from the caller.
     */
    public static final String TID = "1";
    public static final String TID_PAGE_VIEW = "1";
    public static final String TID_PUSH_MESSAGE = "5";
    public static final String TID_TECHNICAL = "6";
    public static final String TID_MANUAL_LINK = "8";

    /**
     * PI formats are String.format patterns: PI_SEARCH with "shoes" gives "TABLETAPP|shoes", and
     * PI_TS_LINK_FORMAT with "123" gives "TABLETAPP|TS|123".
     */
    public static final String PI_SEARCH = "TABLETAPP|%s";
    public static final String PI_PHONE_SEARCH = "PHONEAPP|%s";
    public static final String PI_TS_LINK_FORMAT = "TABLETAPP|TS|%s";
    public static final String PI_LINK_FORMAT = "TABLETAPP|";
    public static final String PI_PHONE_TS_LINK_FORMAT = "PHONEAPP|TS|%s";
    public static final String PI_PHONE_LINK_FORMAT = "PHONEAPP|";
    public static final String PI_STOREFRONT_PAGE = "TABLETAPP|%s";
    public static final String PI_PHONE_STOREFRONT_PAGE = "TABLETAPP|%s";
    public static final String PI_APP_WIDGET = "TABLETAPP|AppWidget";
    public static final String PI_PHONE_APP_WIDGET = "PHONEAPP|AppWidget";
    public static final String PI_HOME_PAGE = "TABLETAPP|Home Page";
    public static final String PI_PHONE_HOME_PAGE = "PHONEAPP|Home Page";
    public static final String PI_SEARCH_SUCCESSFUL = "Search Successful";
    public static final String PI_SEARCH_UNSUCCESSFUL = "Search Unsuccessful";

    public static final String CG_HPHSN = "HPHSN";
    public static final String CG_SEARCH_KEYWORD = "Search";
    public static final String CG_TODSPC = "todspc";
    public static final String CG_MORE = "More";
    /**
     * A bare "%s" pattern passes its argument through unchanged.
     */
    public static final String CG_APP_WIDGET_FORMAT = "%s";
    public static final String CG_LINK_FORMAT = "%s";
    public static final String CG_VIDEO = "VIDEO";

    /**
     * REFFER_HOME also supplies the taxonomy segment in HSNApiPathHelper.getHomePageUrl.
     */
    public static final String REFFER_SEARCH = "search";
    public static final String REFFER_HOME = "home";

    /**
     * Search event: the caller picks tid and adds the search term se and result sr, and a literal
     * true is passed after them.
     */
    public static void recordCoreMetricsSearch(Context context, String tid, String pi, String cg,
                                                  String se, String sr) {
        // The application context is used for both the Intent and startService, so the request
        // does not depend on the calling component staying alive.
        Intent coreMetricsService = new Intent(context.getApplicationContext(),
                CoreMetricsService.class);

        new CoreMetricsIntentHelper(coreMetricsService, tid, pi, cg, se, sr, true);

        // startService comes last so the Intent is sent only after the helper constructor has
        // received it.
        context.getApplicationContext().startService(coreMetricsService);
    }

    /**
     * Generic event with only the caller's tid, pi and cg.
     */
    public static void recordCoreMetrics(Context context, String tid, String pi, String cg) {
        Intent coreMetricsService = new Intent(context.getApplicationContext(),
                CoreMetricsService.class);

        new CoreMetricsIntentHelper(coreMetricsService, tid, pi, cg);

        context.getApplicationContext().startService(coreMetricsService);
    }

    /**
     * Page view using TID_PAGE_VIEW and both fixed page-view URLs; callers supply only pi and cg.
     */
    public static void recordCoreMetricsPageView(Context context, String pi, String cg) {
        Intent coreMetricsService = new Intent(context.getApplicationContext(),
                CoreMetricsService.class);

        new CoreMetricsIntentHelper(coreMetricsService, TID_PAGE_VIEW, RL_PAGE_VIEW, UL_PAGE_VIEW,
                pi, cg);

        context.getApplicationContext().startService(coreMetricsService);
    }

    /**
     * Same tag type as a page view, but the caller supplies the ul and rl URLs plus an extra pvAl2
     * value.
     */
    public static void recordCoreMetricsProductDisplayView(Context context, String ul, String rl,
                                                              String pi, String cg, String pvAl2) {
        Intent coreMetricsService = new Intent(context.getApplicationContext(),
                CoreMetricsService.class);

        new CoreMetricsIntentHelper(coreMetricsService, TID_PAGE_VIEW, ul, rl, pi, cg, pvAl2);

        context.getApplicationContext().startService(coreMetricsService);
    }

    /**
     * @param context
     * @param pi:       PI variable
     * @param nm:       NM variable
     * @param ul:       UL variable
     * @param rl:       RL variable
     * @param hr:       HR variable
     * @param cmRe:     cmRe variable
     */
    public static void recordCoreMetricsManualLink(Context context, String pi, String nm,
                                                      String ul, String rl, String hr, String cmRe) {
        Intent coreMetricsService = new Intent(context.getApplicationContext(),
                CoreMetricsService.class);

        // Tag type is fixed to TID_MANUAL_LINK; the six caller values follow in their declared
        // order.
        new CoreMetricsIntentHelper(coreMetricsService, TID_MANUAL_LINK, pi, nm, ul, rl, hr, cmRe);

        context.getApplicationContext().startService(coreMetricsService);
    }

    /**
     * Push-message event: only the sent-date string goes along with TID_PUSH_MESSAGE.
     */
    public static void recordCoreMetricsPushMessage(Context context, String dateSent) {
        Intent coreMetricsService = new Intent(context.getApplicationContext(),
                CoreMetricsService.class);

        new CoreMetricsIntentHelper(coreMetricsService, TID_PUSH_MESSAGE, dateSent);

        context.getApplicationContext().startService(coreMetricsService);
    }
}
