package com.obvodex.android.library.enumerator;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * UNKNOWN uses code 0 here, not the -1 that other enums use. The real video types use 1 to 9.
 */
public enum VideoType {
	UNKNOWN(0, "UNKNOWN"),
	HSNLiveFlash(1, "HSNLiveFlash"),
	HSNLiveHLS(2, "HSNLiveHLS"),
	HSNLiveHLSCC(3, "HSNLiveHLSCC"),
	HSN2LiveHLS(4, "HSN2LiveHLS"),
	HSN2LiveHLSCC(5, "HSN2LiveHLSCC"),
	HSNLiveRTSPHD(6, "HSNLiveRTSPHD"),
	HSNLiveRTSPSD(7, "HSNLiveRTSPSD"),
	HSN2LiveRTSPHD(8, "HSN2LiveRTSPHD"),
	HSN2LiveRTSPSD(9, "HSN2LiveRTSPSD"),
	
	;
	
	private final int value;
	private final String string;

	private VideoType(final int newValue, final String newString) {
		value = newValue;
		string = newString;
	}

	
	public int getValue()
	{
		return value;
	}
	
	/*Implement a toString method to simply return the string value */
	@Override
	public final String toString() {
		return string;
	}
	
	private static final Map<String, VideoType> stringToEnum = new HashMap<String, VideoType>();

	static { //Initialize map from string value to enum constant
		for( VideoType op : values() ) {
			stringToEnum.put( op.toString(), op );
		}
	}

	//Returns the video type for the string, or UNKNOWN if the string is invalid
	public static VideoType fromString(String symbol) {
		// The lookup is exact and case-sensitive. An unmatched string or a null symbol yields
		// UNKNOWN.
		VideoType env = stringToEnum.get(symbol);
		if (env == null)
			env = VideoType.UNKNOWN;
		return env;
	}
		
	//Initialize a sparse array to hold values for fast int lookups
	private static final SparseArray<VideoType> intToTypeSparseArray = new SparseArray<VideoType>();
	
	static{
		for (VideoType type : values()) {
			intToTypeSparseArray.put(type.value, type);
		}
	}
	
	
	/**
	 * determines if the video type is closed captioned
	 * @param videoType
	 * @return true for the closed captioned HLS streams
	 */
	public static boolean getIsCCVideo( VideoType videoType )  {
		boolean isCC = false;
		
		// Switching on a null videoType throws a NullPointerException.
		switch( videoType ) {
		case HSNLiveHLSCC:
		case HSN2LiveHLSCC:
			isCC = true;
			break;

		default:
			break;
		}
		
		return isCC;
	}
	
	
	/**
	 * determines if the video supports CC, it could be non-CC or CC
	 * @param videoType
	 * @return true for the HLS streams
	 */
	public static boolean supportsCC( VideoType videoType ) {
		boolean supportsCC = false;
		
		// Only the HLS types return true, whether or not they carry CC. The Flash and RTSP types
		// return false.
		switch( videoType ) {
		case HSNLiveHLS:
		case HSNLiveHLSCC:
		case HSN2LiveHLS:
		case HSN2LiveHLSCC:
			supportsCC = true;
			break;

		default:
			break;
		}
		
		return supportsCC;
	}
	
	
}
