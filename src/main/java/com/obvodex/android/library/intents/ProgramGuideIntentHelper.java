/*
 * Reads and writes program guide parameters as extras on a wrapped Intent, each under its own
 * fixed key. The constructors that take values pass them through setIntentValues, which calls each
 * individual setter in turn. The getters fill gaps with defaults: today's date when no date was
 * stored, and the current hour (or the hour after it) when no start or end hour was stored.
 * isProgramGuideIntent tells callers whether a network was set at all.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

import com.obvodex.android.library.helpers.progguide.HSNProgGuide;

import java.util.Calendar;

public class ProgramGuideIntentHelper extends BaseIntentHelper {

	public ProgramGuideIntentHelper(Intent intent) {
		super(intent);
	}
	
	/**
	 * Stores the integer hours and writes null for the string times and the breadcrumb, with -1 as
	 * the breadcrumb index.
	 */
	public ProgramGuideIntentHelper(Intent intent, String network, String networkName, int startTime, int endTime, int timePeriod, String dateString, String searchTerm) {
		super(intent);
		setIntentValues(network, networkName, startTime, endTime, timePeriod, dateString, searchTerm, null, null, null, -1);
	}
	
	/**
	 * Stores -1 for both integer hours. Because the extras then exist, getStartTime and getEndTime
	 * return -1 rather than falling back to the current hour.
	 */
	public ProgramGuideIntentHelper(Intent intent, String network, String networkName, String stringStartTime, String stringEndTime, int timePeriod, String dateString, String searchTerm) {
		super(intent);
		setIntentValues(network, networkName, -1, -1, timePeriod, dateString, searchTerm, stringStartTime, stringEndTime, null, -1);
	}
	
	/**
	 * Writes only breadcrumb data. Every other string extra is set to null and every integer extra
	 * to -1.
	 */
	public ProgramGuideIntentHelper(Intent intent, String breadCrumb, int breadCrumbIndex) {
		super(intent);
		setIntentValues(null, null, -1, -1, -1, null, null, null, null, breadCrumb, breadCrumbIndex);
	}
	
	/**
	 * These instance-level keys name every extra this helper reads or writes, so a reader of the
	 * Intent must use the same strings.
	 */
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_NETWORK = "PROGGUIDE::IC::NETWORK";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_NETWORK_NAME = "PROGGUIDE::IC::NETWORKNAME";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_START_TIME = "PROGGUIDE::IC::STARTTIME";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_END_TIME = "PROGGUIDE::IC::ENDTIME";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_STRING_START_TIME = "PROGGUIDE::IC::STRINGSTARTTIME";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_STRING_END_TIME = "PROGGUIDE::IC::STRINGENDTIME";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_DATE = "PROGGUIDE::IC::DATE";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_SEARCH = "PROGGUIDE::IC::SEARCH";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_BREADCRUMB = "PROGGUIDE::IC::BREADCRUMB";
	private final String PROGRAM_GUIDE_INTENT_CONSTANT_BREADCRUMB_INDEX = "PROGGUIDE::IC::BREADCRUMBINDEX";
	
	/**
	 * Returns true only when the network extra is non-null and non-empty, so a breadcrumb-only
	 * Intent reports false.
	 */
	public boolean isProgramGuideIntent() {
		String network = getNetwork();
		if(network != null && !network.equalsIgnoreCase("")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Passes Calendar.MONTH as is, which is zero-based: a date in March passes 2.
	 */
	public String getUrlDate() {
		Calendar date = getDate();
		return HSNProgGuide.getUrlDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}
		
	/**
	 * Rebuilds a Calendar from the stored epoch milliseconds. When no date extra exists, it uses
	 * the current time.
	 */
	public Calendar getDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getIntent().getLongExtra(PROGRAM_GUIDE_INTENT_CONSTANT_DATE, Calendar.getInstance().getTimeInMillis()));
		return cal;
	}

	public void setDate(Calendar date) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_DATE, date.getTimeInMillis());
	}

	public String getNetworkName() {
		return getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_NETWORK_NAME);
	}

	public void setNetworkName(String channelNumber) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_NETWORK_NAME, channelNumber);
	}

	public String getNetwork() {
		return getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_NETWORK);
	}

	public void setNetwork(String channelId) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_NETWORK, channelId);
	}

	/**
	 * When no start hour was stored, it defaults to the current hour of day. At 14:30, for
	 * example, it returns 14.
	 */
	public int getStartTime() {
		return getIntent().getIntExtra(PROGRAM_GUIDE_INTENT_CONSTANT_START_TIME, getCurrentTimeHour());
	}

	/**
	 * Returns the hour in the 0–23 range, in the device's default time zone.
	 */
	private int  getCurrentTimeHour() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.HOUR_OF_DAY); 
	}
	
	public void setStartTime(int startTime) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_START_TIME, startTime);
	}
	
	/**
	 * When no end hour was stored, it defaults to one past the current hour, with no wrap. At
	 * 14:30 it returns 15; at 23:10 it returns 24.
	 */
	public int getEndTime() {
		return getIntent().getIntExtra(PROGRAM_GUIDE_INTENT_CONSTANT_END_TIME, getCurrentTimeHour() + 1);
	}

	public void setEndTime(int endTime) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_END_TIME, endTime);
	}
	
	public void setStringStartTime(String time){
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_STRING_START_TIME, time);
	}
	
	public String getStringStartTime(){
		return getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_STRING_START_TIME);
	}
	
	public void setStringEndTime(String time){
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_STRING_END_TIME, time);
	}
	
	public String getStringEndTime(){
		return getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_STRING_END_TIME);
	}
	
	public String getSearchTerm() {
		return getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_SEARCH);
	}

	public void setSearchTerm(String searchTerm) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_SEARCH, searchTerm);
	}
	
	public String getBreadCrumb() {
		return getNonNullStringExtra(PROGRAM_GUIDE_INTENT_CONSTANT_BREADCRUMB);
	}

	public void setBreadCrumb(String breadCrumb) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_BREADCRUMB, breadCrumb);
	}
	
	/**
	 * -1 means no breadcrumb index was stored.
	 */
	public int getBreadCrumbIndex() {
		return getIntent().getIntExtra(PROGRAM_GUIDE_INTENT_CONSTANT_BREADCRUMB_INDEX, -1);
	}
	
	public void setBreadCrumbIndex(int breadCrumbIndex) {
		getIntent().putExtra(PROGRAM_GUIDE_INTENT_CONSTANT_BREADCRUMB_INDEX, breadCrumbIndex);
	}
	
	/**
	 * Overwrites every stored key except the date, so getDate keeps returning the current day
	 * unless setDate is called separately. Nulls and -1 values are written rather than skipped.
	 */
	public void setIntentValues(String network, String networkName, int startTime, int endTime, int timePeriod, 
			String dateString, String searchTerm, String stringStartTime, String stringEndTime, String breadCrumb, int breadCrumbIndex){
		setNetwork(network);
		setNetworkName(networkName);
		setStartTime(startTime);
		setEndTime(endTime);
		setSearchTerm(searchTerm);
		setStringStartTime(stringStartTime);
		setStringEndTime(stringEndTime);
		setBreadCrumb(breadCrumb);
		setBreadCrumbIndex(breadCrumbIndex);
	}
	
}
