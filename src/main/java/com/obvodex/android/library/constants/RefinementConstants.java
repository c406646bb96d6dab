/*
 * Values for the refinement menu: arrow direction as a boolean, and menu type and view style names
 * as upper-case strings.
 */
package com.obvodex.android.library.constants;

public class RefinementConstants {

    /**
     * Up and down arrows
     */
    public static final boolean MENU_ARROW_UP = true;
    /**
     * Direction is a boolean, so only up (true) and down (false) exist.
     */
    public static final boolean MENU_ARROW_DOWN = false;
    
    /**
     * Filters
     */
    public static final String NO_FILTERS_AVAILBLE = "NO FILTERS";
    
    
    /**
     * Refinement Menu Types
     */
    public static final String REFINEMENT_MENU_TYPE_SORT = "SORT";
    public static final String REFINEMENT_MENU_TYPE_FILTER = "FILTER";
    public static final String REFINEMENT_MENU_TYPE_VIEW_STYLE = "VIEW_STYLE";    
    
    /**
     * View Styles display values
     */
    public static final String REFINEMENT_VIEW_STYLE_LIST = "LIST";
    /**
     * Each view style name is a distinct upper-case string, so a new style needs a value that
     * differs from all four.
     */
    public static final String REFINEMENT_VIEW_STYLE_IMAGE = "IMAGE";
    public static final String REFINEMENT_VIEW_STYLE_GRID = "GRID";
    public static final String REFINEMENT_VIEW_STYLE_GALLERY = "GALLERY";
    
    
}
