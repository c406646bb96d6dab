/*
 * Supports the program guide screens: it keeps the shows that have reminders in a static map keyed
 * by start time, schedules and cancels matching AlarmManager broadcasts to PGAlarmReceiver, builds
 * the browse API URLs for guide listings, show details and search, and turns calendars and shows
 * into display strings. The map is read from disk on first use through getPGAlarmTvShows and is
 * changed in memory by setAlarm, removeAlarm and cancelAlarm. Writing it back is left to
 * SavePGAlarmsService, which savePGAlarmsToDisk and onPause start. getCalendarForFormattedDate
 * reads strings of the shape that getAvaliableDates produces.
 */
package com.obvodex.android.library.helpers.progguide;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.UrlHlpr;
import com.obvodex.android.library.helpers.api.GenHlpr;
import com.obvodex.android.library.helpers.base.HSNBase;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.models.programguide.TvPerson;
import com.obvodex.android.library.models.programguide.TvShow;
import com.obvodex.android.library.persistance.PGAlarmsParser;
import com.obvodex.android.library.persistance.TvShowsJsonParser;
import com.obvodex.android.library.receivers.PGAlarmReceiver;
import com.obvodex.android.library.services.SavePGAlarmsService;
import com.obvodex.android.library.widgets.text.SansTextView;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

/*Helper class for any ProgGuid type funcationality.*/
@SuppressWarnings("HardCodedStringLiteral")
public class HSNProgGuide extends HSNBase {
    /**
     * Lazily filled from disk by getPGAlarmTvShows(), which the readers below go through.
     */
    private static ConcurrentHashMap<String, TvShow> _pgAlarmTvShows2 = null;

    /**
     * Reads from disk only while the cached map is null, so a read that returns null is tried
     * again on the next call. Once a map is cached, every later call returns that same instance.
     */
    public static ConcurrentHashMap<String, TvShow> getPGAlarmTvShows() {
        if(_pgAlarmTvShows2 == null) {
            PGAlarmsParser pgAlarmsParser = new PGAlarmsParser();
            _pgAlarmTvShows2 = pgAlarmsParser.readPGAlarmsFromDisk();
        }

        return _pgAlarmTvShows2;
    }
	
	public static final String TODAY_VALUE = "TODAY";
	
	private static final String PROGRAM_GUIDE_DETAIL_HOST_HEADER_MESSAGE = "with ";

	private static final String LOG_TAG = "HSNProgGuide";
	

	/*Populate a sansTextView with any number of hosts.*/
	public static void populateHostsTextView(SansTextView hostTextView, ArrayList<TvPerson> hosts) {
		// The text is the prefix followed by the comma-separated host names, so two hosts named A
		// and B give "with A, B".
		Spannable span = new SpannableString(PROGRAM_GUIDE_DETAIL_HOST_HEADER_MESSAGE + getTvPersonStringList(hosts));
		// The NORMAL style span covers only the prefix characters, so the names keep whatever
		// styling the view itself applies.
		span.setSpan(new StyleSpan(Typeface.NORMAL), 0, PROGRAM_GUIDE_DETAIL_HOST_HEADER_MESSAGE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The SPANNABLE buffer type keeps the span attached to the text the view holds.
		hostTextView.setText(span, TextView.BufferType.SPANNABLE);
	}

    public static void savePGAlarmsToDisk() {
        getApp().startService(new Intent(getApp(), SavePGAlarmsService.class));
    }

    /**
     * Starts the same SavePGAlarmsService as savePGAlarmsToDisk.
     */
    public static void onPause() {
        getApp().startService(new Intent(getApp(), SavePGAlarmsService.class));
    }
	
	/**
	 * Alarms are keyed by the show's start time string.
	 */
	public static boolean getHasAlarmSet(String startTime){
		// Calling getPGAlarmTvShows first loads the map if needed. False is returned when nothing
		// could be loaded or when the start time has no entry.
		if (getPGAlarmTvShows() != null && _pgAlarmTvShows2.containsKey(startTime))
			return true;
		
		return false;
	}

	/**
	 * Returns a new sorted copy, using TvShow's natural order, so callers can change it without
	 * touching the map.
	 */
	public static ArrayList<TvShow> getAlaramTvShows() {
		ArrayList<TvShow> tvShows;
		
		// When no map could be loaded the result is an empty list, never null.
		if ( getPGAlarmTvShows() != null ) {
			tvShows  = new ArrayList<TvShow>(_pgAlarmTvShows2.values());
			Collections.sort(tvShows);
		} else {
			tvShows = new ArrayList<TvShow>();
		}

		
		return tvShows;
	}

	public static void setAlarm(TvShow tvShow) {
        // Makes sure the map read from disk is loaded before the new entry is added to it.
        if(_pgAlarmTvShows2 == null) {
            getPGAlarmTvShows();
        }

		// The system alarm is scheduled before the show is recorded. A second show with the same
		// start time replaces the earlier map entry, and because the PendingIntent is keyed by
		// start time, its alarm replaces the earlier one as well.
		createAlarmIntent(tvShow.getStartTime(), tvShow.getEndTime(), tvShow.getTitle());
		_pgAlarmTvShows2.put(tvShow.getStartTime(), tvShow);
	}
	
	/**
	 * Drops the entry from the in-memory map only, so an alarm already scheduled with AlarmManager
	 * stays set, unlike in cancelAlarm. Does nothing while the map is not loaded.
	 */
	public static void removeAlarm(String startTime){
		if (_pgAlarmTvShows2 != null && _pgAlarmTvShows2.containsKey(startTime))
			_pgAlarmTvShows2.remove(startTime);
	}

	public static void cancelAlarm(TvShow tvShow) {
		// Cancels the system alarm first, rebuilding its PendingIntent from the show's fields. It
		// then drops the map entry if the map is loaded.
		cancelAlarmIntent(tvShow.getStartTime(), tvShow.getEndTime(), tvShow.getTitle());
		if (_pgAlarmTvShows2 != null && _pgAlarmTvShows2.containsKey(tvShow.getStartTime()))
			_pgAlarmTvShows2.remove(tvShow.getStartTime());
	}
	
	private static void cancelAlarmIntent(String startTime, String endTime, String title) {
		PendingIntent sender = getAlarmPendingIntent(startTime, endTime, title);
		AlarmManager am = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
	    // AlarmManager matches alarms by PendingIntent, so this cancels the alarm that
	    // createAlarmIntent set for the same start time.
	    am.cancel(sender);
	}

	/**
	 * The request code comes from the start time, so each show has its own PendingIntent (extras
	 * alone do not tell PendingIntents apart) and its own alarm; cancel() rebuilds the same one.
	 */
	private static PendingIntent getAlarmPendingIntent(String startTime, String endTime, String title){
		Intent intent = new Intent(getApp(), PGAlarmReceiver.class);
		intent.putExtra("ALARM:PG::STARTTIME", startTime);
		intent.putExtra("ALARM:PG::ENDTIME", endTime);
		intent.putExtra("ALARM:PG::TITLE", title);
		// The notify id reuses the start-time hash, which is also the request code below.
		intent.putExtra("ALARM:PG::NOTIFYID", startTime.hashCode());
		// FLAG_UPDATE_CURRENT keeps any existing PendingIntent with this request code but replaces
		// its extras with these.
		PendingIntent sender = PendingIntent.getBroadcast(getApp(), startTime.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    return sender;
	}
	
	private static void createAlarmIntent(String startTime, String endTime, String title){
		// TimeHlpr converts the start time string into the calendar whose millis the alarm fires
		// at.
		Calendar cal = TimeHlpr.getTimeZoneDate(startTime);
		PendingIntent sender = getAlarmPendingIntent(startTime, endTime, title);
		
		AlarmManager am = (AlarmManager) getApp().getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at that wall-clock time even while the device sleeps. Setting an alarm
		// again with an equal PendingIntent replaces the earlier one.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	public static String getGuideDetailUrl(String network, String urldate, int startTime, int endTime) {
		// The template has five %s slots, and it is handed to TvShowsJsonParser.buildDetailUrl
		// together with the network, the date and the start and end times.
		String url = UrlHlpr.addBaseBrowseApiUrl("/show/detail/%s/%s/%s/%s/%s?format=json");
		TvShowsJsonParser parser = new TvShowsJsonParser();
		return parser.buildDetailUrl(url, network, urldate, startTime, endTime);
	}
	
	public static String getGuideUrl(String network, String urldate) {
		// This template has three %s slots, and its 0/23 segment is fixed.
		String url = UrlHlpr.addBaseBrowseApiUrl("/show/list/%s/%s/%s/0/23?format=json");
		TvShowsJsonParser parser = new TvShowsJsonParser();
		return parser.buildUrl(url, network, urldate);
	}
	
	public static String getSearchUrl(String network, String urldate, String searchText) {
		String url = UrlHlpr.addBaseBrowseApiUrl("/show/search/%s/%s/%s/%s?format=json");
		TvShowsJsonParser tvShowsJsonParser = new TvShowsJsonParser();
		return tvShowsJsonParser.builSearchdUrl(url, network, urldate, searchText);
	}
	
	/*Build the  Url using the given parameters.*/
	public static String getGuideUrl(String network, int year, int month, int day){
		// The month is the zero-based Calendar month, because getUrlDate adds one to it.
		return getGuideUrl(network, getUrlDate(year, month, day));
	}
	
	/*Build the Search Url using the given parameters.*/
	public static String getSearchUrl(String network, int year, int month, int day, String searchText) {
		String urldate = getUrlDate(year, month, day);
		return getSearchUrl(network, urldate, searchText);
	}

	/*Get the date string used in the url*/
	public static String getUrlDate() {
		Calendar calendar = TimeHlpr.getCalendar();
		// Takes today from TimeHlpr's calendar and passes Calendar.MONTH unchanged, since
		// getUrlDate does the zero-based adjustment.
		return getUrlDate(calendar.get(Calendar.YEAR),  calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
	}
	
	/*Create a date string for the Url using the given parameters.*/
	public static String getUrlDate(int year, int month, int day) {
		// Adds one because Calendar months start at zero, and pads nothing, so year Y with month
		// index 2 and day 7 gives "Y-3-7".
		return String.format("%s-%s-%s", year, month + 1, day);
	}

	/*Concatenate the list of person's name into a formatted list*/
	public static String getTvPersonStringList(ArrayList<TvPerson> tvPersons) {
		
		StringBuilder stringList = new StringBuilder();
		
		// x is the position in the full list, skipped entries included, so the separator test
		// compares it against the list's last index.
		int x = 0;
		for(TvPerson p : tvPersons) {
			String name = p.getName();
			// Entries whose name is the literal text "null" are left out of the result.
			if(!name.equals("null")) {
				stringList.append(name);
				// A separator follows every name except the one at the last position, so names A,
				// B and C give "A, B, C".
				if(x != tvPersons.size() - 1)
					stringList.append(", ");
			}
			x++;
		}
		return stringList.toString();
	}


	public static String formatDateToString2(Calendar calendar, boolean fullDay) {
		// Delegates with appendYear false, giving output such as "TODAY, MMM dd".
		return formatDateToString2(calendar, fullDay, false);
	}
	
	/*Format the date into a user friendly string*/
	public static String formatDateToString2(Calendar calendar, boolean fullDay, boolean appendYear) {
        Format df;

		if (appendYear)
			df = new SimpleDateFormat("MMM dd, yyyy");
		else
			df = new SimpleDateFormat("MMM dd");

		// The month-and-day part is formatted first, and df is then reused for the weekday prefix.
		String today = df.format(calendar.getTime());
		String day = "TODAY, ";

		Calendar c = Calendar.getInstance();

		int dayOfCalendar =   calendar.get(Calendar.DATE);
		int dayOfToday =   c.get(Calendar.DATE);

		// When the day-of-month matches the current one, the "TODAY, " prefix stays. Otherwise the
		// weekday name is used, in full ("Monday, ") when fullDay is true and short ("Mon, ") when
		// it is false.
		if(dayOfCalendar != dayOfToday) {
			if(fullDay)
				df = new SimpleDateFormat("EEEE, ");
			else
				df = new SimpleDateFormat("EEE, ");
			day = df.format(calendar.getTime());
		}
		return day + today;
	}

	//Get the network from the network id in numberic text
	/*1 is primary network 2 is secondary*/
	public static String getNetworkText(String network) {
        // "1" maps to the first label, and every other value, unknown ids included, maps to the
        // second. A null argument throws NullPointerException.
        return network.equals("1") ? "HSN" : "HSN 2";
    }
	
	/*Get the calendar for the display time in the Prog Guide.*/
	public static Calendar getCalendarForFormattedDate(String formattedDate) {
		Calendar returnCal = Calendar.getInstance();
		// Empty input yields the current time.
		if(GenHlpr.isStringEmpty(formattedDate))
		return returnCal;
		try {
		    DateFormat formatter  = new SimpleDateFormat("EEE, MMM dd, yyyy");
			// Strings containing TODAY keep the current time. So do strings that fail to parse,
			// which are logged.
			if(!formattedDate.contains(TODAY_VALUE))
				returnCal.setTime(formatter.parse(formattedDate));
		} catch (ParseException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		return returnCal;
	}

	/*Gets a list of available dates, from six days ago to six days ahead*/
	public static ArrayList<String> getAvaliableDates() {
		Calendar calendar = Calendar.getInstance();
		// Starts six days back, and the loop then adds twelve more days. That gives thirteen
		// entries, from six days ago to six days ahead, each like "Monday, MMM dd, yyyy" or
		// "TODAY, MMM dd, yyyy".
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		ArrayList<String> avaliableDates = new ArrayList<String>();
		avaliableDates.add(formatDateToString2(calendar, true, true));
		for(int x = 1; x < 13; x++) {
			calendar.add(Calendar.DATE, 1);
			avaliableDates.add(formatDateToString2(calendar, true, true));
		}
		return avaliableDates;
	}
	
	public static String getShowDateTimeFormatted(TvShow show){
		// The times show the hour only, so 20:30 displays as "8 PM".
		Format timeFormat = new SimpleDateFormat("h a");
		Calendar startTime = TimeHlpr.getTimeZoneDate(show.getStartTime());
		String dateStr = formatDateToString2(startTime, false);
		String startTimeStr = timeFormat.format(startTime.getTime());
		String endTimeStr = timeFormat.format(TimeHlpr.getTimeZoneDate(show.getEndTime()).getTime());
		
		// The result looks like "TODAY, MMM dd, 8 PM - 9 PM" or "Mon, MMM dd, 8 PM - 9 PM".
		return String.format("%s, %s - %s", dateStr, startTimeStr, endTimeStr);
	}
	
	public static String getShowTimeFormatted(TvShow show){
		Format timeFormat = new SimpleDateFormat("h a");
		Calendar startTime = TimeHlpr.getTimeZoneDate(show.getStartTime());
		String startTimeStr = timeFormat.format(startTime.getTime());
		String endTimeStr = timeFormat.format(TimeHlpr.getTimeZoneDate(show.getEndTime()).getTime());
		
		return String.format("%s - %s", startTimeStr, endTimeStr);
		
	}

}
