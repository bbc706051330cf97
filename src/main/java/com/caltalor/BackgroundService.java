package com.caltalor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * 
 * Background service, kept running by the system,
 * that schedules a daily alarm
 *
 */
public final class BackgroundService extends Service {
	
	/**
	 * Holds the running instance so startIfNeeded can skip a start while one is alive. onDestroy
	 * clears it.
	 */
	private static Service instance = null;
	private LocalBinder binder;
	
	public BackgroundService() {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		binder = new LocalBinder();
		instance = this;
		// Setup and alarm failures are swallowed, so service creation itself never fails because
		// of them.
		try {
			initialize();
			scheduleDailyAlarm(getApplicationContext());
		} catch (Exception error) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the register call made in initialize.
		ScheduleReceiver.unregister(this);
		instance = null;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	public class LocalBinder extends Binder {
	}
	
	/**
	 * Resets the install date if none is stored yet
	 * and registers the schedule receiver
	 */
	private void initialize() {
		AdCounters counters = new AdCounters(getApplicationContext());
		if (!counters.hasInstallDate()) {
			InstallDateTracker.resetDate(getApplicationContext());
		}
		try {
			ScheduleReceiver.register(this);
		} catch (Exception error) {
			// ignore
		}
	}

	public static void startIfNeeded(Context context) {
		// No start while an instance exists or once the start has been marked dismissed.
		if ((instance == null) && !ServiceStarterReceiver.isDismissed(context)) {
			context.startService(new Intent(context, BackgroundService.class));
		}
	}

	private void scheduleDailyAlarm(Context context) {
		Calendar startTime = Calendar.getInstance();
		startTime.set(Calendar.HOUR_OF_DAY, 0);
		startTime.set(Calendar.SECOND, 0);
		Intent intent = new Intent(context, PeriodicTaskReceiver.class);
		AlarmManager manager = (AlarmManager)context.getSystemService(ALARM_SERVICE);
		// The repeat interval is one day. The first trigger is the last run time. A PendingIntent
		// with the same request code replaces the earlier alarm instead of adding another.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, PeriodicTaskReceiver.getLastRunTime(context), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

}
