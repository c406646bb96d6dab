package com.obvodex.android.library.interfaces;

import com.obvodex.android.library.widgets.product.altimages.AltImageAbsListViewFlipper;

/**
 * A list or grid hosting alt-image flippers; it is told which flipper waits for the rest of a
 * swipe (null when none does).
 */
public interface AltImageAbsListViewListener {
	/**
	 * Passed null once no flipper is waiting any more.
	 */
	public void setWaitingForDownAction(AltImageAbsListViewFlipper altImageFlipper);
}
