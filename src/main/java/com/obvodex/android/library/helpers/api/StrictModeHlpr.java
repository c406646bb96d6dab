package com.obvodex.android.library.helpers.api;

import android.os.Build;

import com.obvodex.android.library.helpers.api.API_BASE_01.Api_BASE_01_StrictModeHlpr;
import com.obvodex.android.library.helpers.api.API_GINGERBREAD_09.Api_GINGERBREAD_09_StrictModeHlpr;

/**
 * Factory for a StrictModeHlpr subclass chosen by SDK level: BASE_01 below 9, GINGERBREAD_09 from
 * 9 up. This class itself has no behavior beyond that choice.
 */
public class StrictModeHlpr {
	
	public StrictModeHlpr() {}
	
	public static StrictModeHlpr newInstance() {
		StrictModeHlpr hsnShopAppHlpr;
		if (Build.VERSION.SDK_INT < 9){
			hsnShopAppHlpr = new Api_BASE_01_StrictModeHlpr();
		} else {
			hsnShopAppHlpr = new Api_GINGERBREAD_09_StrictModeHlpr();
		}
		return hsnShopAppHlpr;
	}

}
