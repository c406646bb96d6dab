/*
 * Key strings for values attached to reporting data: build number, debug log and environment, each
 * under a REPORTING::KEY:: prefix.
 */
package com.obvodex.android.library.constants;

public class LogConstants {

    /**
     * Log Constants
     */
    public static final String REPORTING_BUILD_NUMBER_KEY = "REPORTING::KEY::BUILDERNUMBER";
    public static final String REPORTING_DEBUG_LOG_KEY = "REPORTING::KEY::DEBUGLOG";
    public static final String REPORTING_ENVIROMENT_KEY = "REPORTING::KEY::ENVIROMENT";
}
