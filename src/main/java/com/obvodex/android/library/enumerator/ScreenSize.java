/*
 * Pairs each screen-size constant with a portrait and a landscape size and offers static strict
 * comparisons between two constants.
 */
package com.obvodex.android.library.enumerator;

public enum ScreenSize {
	/**
	 * -1 sits below both real sizes, so UNKNOWN compares as smaller than the other constants.
	 */
	UNKNOWN( -1, -1 ),
	PHONE_BASE( 320, 480 ),
	TABLET_BASE( 500, 800 ),
	;
	
	private int _portScreenSize = -1;
	private int _landScreenSize = -1;
	ScreenSize( int portScreenSize, int landScreenSize ) {
		_portScreenSize = portScreenSize;
		_landScreenSize = landScreenSize;
	}
	
	public int getPortScreenSize() {
		return _portScreenSize;
	}
	
	public int getLandScreenSize() {
		return _landScreenSize;
	}
	
	/**
	 * Strict comparison, so equal sizes give false; for example TABLET_BASE against PHONE_BASE
	 * gives 500 > 320, true.
	 */
	public static boolean isPortLarger( ScreenSize isLarger, ScreenSize isSmaller ) {
		return isLarger.getPortScreenSize() > isSmaller.getPortScreenSize();
	}
	
	public static boolean isLandLarger( ScreenSize isLarger, ScreenSize isSmaller ) {
		return isLarger.getLandScreenSize() > isSmaller.getLandScreenSize();
	}
	
	public static boolean isPortSmaller( ScreenSize isSmaller, ScreenSize isLarger ) {
		return isSmaller.getLandScreenSize() < isLarger.getLandScreenSize();
	}
	
	public static boolean isLandSmaller( ScreenSize isSmaller, ScreenSize isLarger ) {
		return isSmaller.getPortScreenSize() < isLarger.getPortScreenSize();
	}
}
