/*
 * Posts a notification when a programme-guide alarm broadcast arrives. It reads the title, start
 * and end times, and notification id from the extras, then formats the times as a range. The
 * notification cancels itself when tapped and opens PGAlarmHandleActivity. Afterwards the alarm
 * keyed by its raw start string is removed and the remaining alarms are saved to disk. Any
 * exception is logged, and the steps after the failure point are skipped.
 */
package com.obvodex.android.library.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvodex.android.library.R;
import com.obvodex.android.library.activities.shared.PGAlarmHandleActivity;
import com.obvodex.android.library.helpers.TimeHlpr;
import com.obvodex.android.library.helpers.log.HSNLog;
import com.obvodex.android.library.helpers.progguide.HSNProgGuide;

import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * Receives broadcasts upon actual play times of shows for allowing the user to toggle notifications
 * of the program guide.
 */
public class PGAlarmReceiver extends BroadcastReceiver 
{
	private final static String LOG_TAG = "PGAlarmReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			Bundle bundle = intent.getExtras();
			String alarmTitle = bundle.getString("ALARM:PG::TITLE");
			String alarmStartTime = bundle.getString("ALARM:PG::STARTTIME");
			
			// A 14:05 start formats as "02:05 PM".
			Format formatter = new SimpleDateFormat("hh:mm a");			
			String alarmStartTimeText = formatter.format(TimeHlpr.getTimeZoneDate(alarmStartTime).getTime());
			String alarmEndTime = formatter.format(TimeHlpr.getTimeZoneDate(bundle.getString("ALARM:PG::ENDTIME")).getTime());
			// For example, "02:00 PM - 03:00 PM" becomes the notification's second line.
			String timeInfo = String.format("%s - %s", alarmStartTimeText, alarmEndTime);
			
			NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(R.drawable.appwidget_shop_now, alarmTitle, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			Intent newIntent = new Intent(context, PGAlarmHandleActivity.class);		
			PendingIntent pIntent = PendingIntent.getActivity(context, 0 , newIntent, 0);

			notification.setLatestEventInfo(context, alarmTitle, timeInfo, pIntent);

			// An earlier notification posted with the same id is replaced.
			notiManager.notify(bundle.getInt("ALARM:PG::NOTIFYID"), notification);

			// The removal runs only after the notification is posted, so a failure earlier leaves
			// the alarm stored.
			HSNProgGuide.removeAlarm(alarmStartTime);
			HSNProgGuide.savePGAlarmsToDisk();
		}
		catch(Exception ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}
}
