package com.obvodex.android.library.constants;

/**
 * Stores values used for passing Extra Values to Intents
 */
public class IntentConstants
{	
	/**
	 * Intent Boolean boolean value 
	 */
	public static final String INTENT_BOOLEAN_CLOSE_APP = "INTENT_BOOLEAN_CLOSE_APP";
	
    /**
     * Intent Extra Values for Image View Activity
     */
    public final static String INTENT_CONSTANT_STYLE = "IC::Style";
    public final static String INTENT_CONSTANT_IMAGE_LIST = "IC::IMAGELIST";
    public final static String INTENT_CONSTANT_IMAGE_NAME = "IC::IMAGENAME";
    public static final String INTENT_CONSTANT_CHANGE_IMAGE_SIZE = "IC::CHANGE_IMAGE_SIZE";
    
	/**
	 * Intent Extra Values for Gallery view.
	 */
	public final static String INTENT_CONSTANT_MAX_LOAD_VALUE = "MAX::LOAD::VALUE";
	
	/**
	 * Intent Extra Values for Web View Activity 
	 */
	public final static String INTENT_CONSTANT_URL = "IC::URL";
	public final static String INTENT_CONSTANT_TITLE = "IC::TITLE";
	public final static String INTENT_CONSTANT_WEBPID = "IC::WebPID";
}
