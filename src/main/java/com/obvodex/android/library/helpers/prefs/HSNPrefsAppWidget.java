package com.obvodex.android.library.helpers.prefs;

import com.obvodex.android.library.R;
import com.obvodex.android.library.helpers.log.HSNLog;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Per-widget session timeout stored as a formatted date string, one key per widget hash.
 */
public class HSNPrefsAppWidget extends HSNPrefs {
	// region Private Static Constants.
	private static final int	APPWIDGET_SESSION_TIMEOUT_HOUR_VALUE	= 24;
	/**
	 * "DD" is day of year and "hh" is the 12-hour clock with an AM/PM marker. The same pattern is
	 * used to write and to parse, so the two stay in step.
	 */
	private static final String	TIME_OUT_DATE_FORMAT					= "yyyy/MM/DD hh:mm:ss a";

	// endregion

	// region Tracking Preferences.
	/**
	 * Returns a calendar object from the date string stored for the given
	 * widget. If there is no value, the current time is returned.
	 * 
	 * @param widgetNameHash
	 * @return the stored session timeout
	 */
	public static Calendar getAppWidgetSessionTimeout(int widgetNameHash) {
		// Starts at the current time, which is returned when nothing is stored or the stored value
		// does not parse.
		Calendar cal = Calendar.getInstance();
		DateFormat formatter = new SimpleDateFormat(
				TIME_OUT_DATE_FORMAT);

		// The key comes from a resource format string filled with the widget hash.
		String timeout = HSNPrefs.getStringPrefernce(String.format(
				getApp().getString(
						R.string.appwidget_tracking_pixel_daily_session_format), widgetNameHash),
				"");

		if (!timeout.equalsIgnoreCase("")) {
			try {
				Date date = formatter.parse(timeout);
				cal.setTime(date);
			} catch (ParseException ex) {
				// NOTE: The stored value could not be parsed; the current time
				// is returned.
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
		}

		return cal;
	}

	/**
	 * Stores a string value representing the next time out of the given
	 * widget.
	 * 
	 * @param widgetNameHash
	 */
	public static void setAppWidgetSessionTimeout(int widgetNameHash) {
		HSNPrefsAppWidget.setAppWidgetSessionTimeout(widgetNameHash, Calendar.getInstance());
	}

	/**
	 * Stores a string value representing the next time out of the given
	 * widget.
	 * 
	 * @param widgetNameHash
	 * @param timeNow
	 */
	public static void setAppWidgetSessionTimeout(int widgetNameHash, Calendar timeNow) {
		// Changes the caller's Calendar in place. For example, 10:00 passed in becomes 10:00 the
		// next day, 24 hours later.
		timeNow.add(Calendar.HOUR,
				APPWIDGET_SESSION_TIMEOUT_HOUR_VALUE);

		// Create the DateFormat object with the input format.
		Format formatter = new SimpleDateFormat(
				TIME_OUT_DATE_FORMAT);

		// Create the output string from the parsed date.
		String strTime = formatter.format(timeNow.getTime());

		// Line up the activity pref
		String activityTimeOutKey = String.format(getApp().
				getString(R.string.appwidget_tracking_pixel_daily_session_format),
				widgetNameHash, true);
		// The extra argument true is ignored by the format unless the pattern has a second
		// placeholder. The key has to match the one built in the getter.
		HSNPrefs.setStringPreference(activityTimeOutKey, strTime, true);
	}

	// endregion
}
