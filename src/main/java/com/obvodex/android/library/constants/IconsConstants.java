package com.obvodex.android.library.constants;

/**
 * Stores constant values for Icons used for programatically updating Icons.
 */
public class IconsConstants {

	/**
	 * Size for standard item list icons
	 */
	public final static int MDPI_STD_CLICK_ICON_SIZE = 40;
	
}
