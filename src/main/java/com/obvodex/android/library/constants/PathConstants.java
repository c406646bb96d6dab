/*
 * Fixed endpoints: the fallback CMS XML for phone and tablet, a metrics sending address, and the
 * crash log paths.
 */
package com.obvodex.android.library.constants;

public class PathConstants {

    /**
     * CMS fallback XML
     */
    public static final String CMS_PHONE_FALL_BACK_XML_URL_VALUE = "http://img.shopcdn.example/images/mobile/xml/mobile_app_cms_no_content_fallback.xml";
    public static final String CMS_TABLET_FALL_BACK_XML_URL_VALUE = "http://img.shopcdn.example/images/mobile/xml/mobile_tablet_app_cms_no_content_fallback.xml";
    
    
    /**
     * Core Metrics Sending Url
     */
    public static final String CORE_METRICS_SENDING_URL_VALUE = "http://b.shopmobile.example/sending";
    
    
    /**
     * Bug Crash Report Urls
     */
    public static final String HSN_ERROR_LOG_URL_POST_FORMAT = "/Crash/Log/";
    /**
     * The relative crash path needs a host prefixed to it. The QA address is absolute and ends in
     * that same /Crash/Log/ path.
     */
    public static final String HSN_ERROR_LOG_QA_ENV_DEBUG_HTTPS_URL_POST_FORMAT = "https://mqa2.shopnet.example/Crash/Log/";
    
}
