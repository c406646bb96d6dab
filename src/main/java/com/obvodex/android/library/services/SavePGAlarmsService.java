/*
 * On the IntentService worker thread, writes the program guide alarm shows held by HSNProgGuide to
 * disk through PGAlarmsParser, ignoring the intent's contents.
 */
package com.obvodex.android.library.services;

import android.app.IntentService;
import android.content.Intent;

import com.obvodex.android.library.helpers.progguide.HSNProgGuide;
import com.obvodex.android.library.persistance.PGAlarmsParser;

/**
 * IntentService to save the PG Alarms
 * 
 *
 */
public class SavePGAlarmsService extends IntentService{
	private static final String THREAD_NAME = "SavePGAlarmsService";

	public SavePGAlarmsService() {
		super(THREAD_NAME);
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		PGAlarmsParser pgAlarmsParser = new PGAlarmsParser();
		pgAlarmsParser.savePGAlarmsToDisk(HSNProgGuide.getPGAlarmTvShows());
	}

}
