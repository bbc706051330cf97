package com.caltalor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a service or an activity once, after a delay, through the alarm manager.
 */
public final class ServiceLauncher {

	/**
	 * Sets one alarm that starts target after delayMillis, and counts it
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @param delayMillis delay in milliseconds
	 * @param target the service or activity class
	 * @param service true for a service, false for an activity
	 */
	public static void launch(Context context, long delayMillis, Class<?> target, boolean service) {
		Intent intent = new Intent(context, target);
		PendingIntent pending;
		if (service) {
			pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pending);
		new AdCounters(context).incrementDailyCount();
	}

}
