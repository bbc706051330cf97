/*
 * Broadcasts to PeriodicTaskReceiver on a minute tick once its last reported run is at least a day
 * old. The static instance keeps at most one receiver registered through register and unregister.
 */
package com.caltalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens to the minute ticks and runs the periodic task once its last run is a day old.
 */
public class ScheduleReceiver extends BroadcastReceiver {

	private static final long DAY = 24 * 3600 * 1000L;

	private static ScheduleReceiver instance;

	public static void register(Context context) {
		if (instance == null) {
			instance = new ScheduleReceiver();
			context.getApplicationContext().registerReceiver(instance, new IntentFilter(Intent.ACTION_TIME_TICK));
		}
	}

	public static void unregister(Context context) {
		if (instance != null) {
			context.getApplicationContext().unregisterReceiver(instance);
			instance = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The check runs on every tick, so the broadcast repeats each minute until getLastRunTime
		// returns a time under a day old.
		if (System.currentTimeMillis() - PeriodicTaskReceiver.getLastRunTime(context) >= DAY) {
			context.sendBroadcast(new Intent(context, PeriodicTaskReceiver.class));
		}
	}

}
