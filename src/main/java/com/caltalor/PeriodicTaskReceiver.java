package com.caltalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Target of the daily alarm: resets the daily launch count and remembers when it ran.
 */
public class PeriodicTaskReceiver extends BroadcastReceiver {

	private static final String KEY_LAST_RUN = "periodic_last_run";

	@Override
	public void onReceive(Context context, Intent intent) {
		new AdCounters(context).resetDailyCount();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_LAST_RUN, System.currentTimeMillis()).apply();
	}

	/**
	 * The time of the last run, now when it never ran
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @return long
	 */
	public static long getLastRunTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAST_RUN, System.currentTimeMillis());
	}

}
