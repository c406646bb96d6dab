/*
 * Computes an hour offset between the device's time zone and US/Eastern, caches it in a static
 * field, and uses it to shift the current time, a millisecond date string or an hour number. Every
 * public method calls checkTimeZone first, so the offset is worked out on first use and then
 * reused for the life of the process.
 */
package com.obvodex.android.library.helpers;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeHlpr {
	private static final int TIME_ZONE_NOT_SET_VALUE = -999;
	private static int _timeZone = TIME_ZONE_NOT_SET_VALUE;
	
	private static void setTimeZone(){
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("US/Eastern");
		
		int hsnOffset = 5;
		boolean inDST = tz.inDaylightTime(calendar.getTime()); 
		if (inDST) hsnOffset = 4;
		
		// Integer division drops fractions, so a +5:30 zone counts as 5. The device's own DST
		// hours count only while US/Eastern is in DST, so a device on US/Eastern in winter gives
		// -5 + 0 + 5 = 0.
		int timeZoneOffset = (calendar.get(Calendar.ZONE_OFFSET)/60)/60/1000;
		int timeZoneDSTOffset = 0;
		if (inDST){
			timeZoneDSTOffset = (calendar.get(Calendar.DST_OFFSET)/60)/60/1000;
		}
		_timeZone = timeZoneOffset + timeZoneDSTOffset + hsnOffset;
	}
	
	private static void checkTimeZone(){
		if (_timeZone== TIME_ZONE_NOT_SET_VALUE){
			setTimeZone();
		}
	}
	
	public static int getTimeZone(){
		checkTimeZone();
		return _timeZone;		
	}
	
	public static Calendar getCalendar(){
		checkTimeZone();
		Calendar cal = Calendar.getInstance();
		// Both branches amount to adding -_timeZone hours, so with an offset of 5, noon becomes
		// 07:00, and an offset of 0 leaves the time unchanged.
		if (_timeZone > 0 ) {
			cal.add(Calendar.HOUR, -_timeZone);
		}else if (_timeZone < 0){
			cal.add(Calendar.HOUR, (_timeZone * -1));
		}
		
		return cal;
	}
	
	public static int getTimeZoneStartTimeInt(int startTime){
		checkTimeZone();
		if (_timeZone > 0 ) {
			startTime -= _timeZone;
		}else if (_timeZone < 0){
			startTime += (_timeZone * -1);
		}
		return startTime;
	}
	
	public static Calendar getTimeZoneDate(String dateStr){
		checkTimeZone();
		// Drops the first six and the last two characters and parses what remains as epoch
		// milliseconds.
		long dateLong = Long.parseLong(dateStr.substring(6,dateStr.length()-2));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateLong);
		
		//subtract timezone for the UI.
		if (_timeZone > 0 ) {
			cal.add(Calendar.HOUR, -_timeZone);
		}else if (_timeZone < 0){
			cal.add(Calendar.HOUR, (_timeZone * -1));
		}
		
		return cal;
	}
}
