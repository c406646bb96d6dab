/*
 * Maps product price types and product flags to display colors: packed color ints for text, and
 * arrays from ColorConstants for gradients. Each lookup is a switch whose unmatched cases fall
 * through to a value after it, black for text colors and null for gradients.
 */
package com.obvodex.android.library.helpers;

import android.graphics.Color;

import com.obvodex.android.library.constants.ColorConstants;
import com.obvodex.android.library.enumerator.ProductFlagEnum;
import com.obvodex.android.library.enumerator.ProductPriceType;

public class ColorHlpr {

	/**
	 * Get Price Color
	 */
	public static int getPriceColor(ProductPriceType productPriceType) {
		switch (productPriceType) {
			case Sale:
				return -5500656;
			default:
		}
		return Color.BLACK;
	}

	/**
	 * Get Product Flag Text Color
	 */
	public static int getProductFlagColor(ProductFlagEnum productFlagEnum) {
		switch (productFlagEnum) {
			case Waitlist:
				return -9392581;
			case TS:
			case TodaysSpecial:
				return -5500656;
			case TSPresale:
				return -5500656;
			case ShowStopper:
				return -5801016;
			case ThisDayOnly:
				return -5500656;
			case FreeShipping:
				return -5500656;
			case CustomerPick:
			case PreSale:
			case Extras:
				return -10630145;
			case SoldOut:
				return -9392581;
			case DailyFix:
				return Color.BLACK;
			case Clearance:
				return -5500656;
			case HsnEvent:
				return -9188352;
			default:
		}
		return Color.BLACK;
	}

	/**
	 * Get Product Flag Gradient Colors
	 */
	public static int[] getProductFlagGradientColors(ProductFlagEnum productFlagEnum) {
		switch (productFlagEnum) {
			case SoldOut:
				return ColorConstants.PRODUCT_FLAG_SOLD_OUT_COLORS;
			case TodaysSpecial:
				return ColorConstants.PRODUCT_FLAG_TODAY_SPECIAL_COLORS;
			case TS:
				return ColorConstants.PRODUCT_FLAG_TODAY_SPECIAL_COLORS;
			case ShowStopper:
				return ColorConstants.PRODUCT_FLAG_SHOW_STOPPER_COLORS;
			case ThisDayOnly:
				return ColorConstants.PRODUCT_FLAG_THIS_DAY_ONLY_COLORS;
			case FreeShipping:
				return ColorConstants.PRODUCT_FLAG_FREE_SHIPPING_COLORS;
			case CustomerPick:
				return ColorConstants.PRODUCT_FLAG_CUSTOMER_PICK_COLORS;
			case PreSale:
				return ColorConstants.PRODUCT_FLAG_PRESALE_COLORS;
			case TSPresale:
				return ColorConstants.PRODUCT_FLAG_TS_PRESALE_COLORS;
			case DailyFix:
				return ColorConstants.PRODUCT_FLAG_DAILY_FIX_COLORS;
			case Clearance:
				return ColorConstants.PRODUCT_FLAG_CLEARANCE_COLORS;
			case HsnEvent:
				return ColorConstants.PRODUCT_FLAG_HSN_EVENT_COLORS;
			case Waitlist:
				return ColorConstants.PRODUCT_FLAG_WAIT_LIST_COLORS;
			case Extras:
				return ColorConstants.PRODUCT_FLAG_EXTRAS_COLORS;
			default:
		}
		return null;
	}
}
