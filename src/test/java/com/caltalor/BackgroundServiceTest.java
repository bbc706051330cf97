/*
 * Tests BackgroundService, the minute-tick ScheduleReceiver and ServiceStarterReceiver under
 * Robolectric. Before each test, reset nulls the static singletons of BackgroundService,
 * ScheduleReceiver and LocalBroadcastManager by reflection, so nothing registered in one test is
 * seen by the next. restore puts the default time zone back. ticks tells whether a minute-tick
 * receiver is registered. tick sends one tick and tells whether PeriodicTaskReceiver was
 * broadcast, and next gives the simple name of the next started service.
 */
package com.caltalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import java.lang.reflect.Field;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadow = shadowOf(app);
	private final AdCounters counters = new AdCounters(app);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	@Before
	public void reset() throws Exception {
		for (Class<?> c : new Class<?>[] {BackgroundService.class, ScheduleReceiver.class, LocalBroadcastManager.class}) {
			// The support library names its singleton field mInstance; the other two use instance.
			Field f = c.getDeclaredField(c == LocalBroadcastManager.class ? "mInstance" : "instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private boolean ticks() {
		for (ShadowApplication.Wrapper w : shadow.getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(Intent.ACTION_TIME_TICK)) return true;
		}
		return false;
	}

	private boolean tick() {
		// Clearing first means only broadcasts caused by this tick are counted; the idle delivers
		// it.
		shadow.clearBroadcastIntents();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i : shadow.getBroadcastIntents()) {
			if (i.getComponent() != null && PeriodicTaskReceiver.class.getName().equals(i.getComponent().getClassName())) return true;
		}
		return false;
	}

	private String next() {
		Intent i = shadow.getNextStartedService();
		// The regex drops everything through the last dot or dollar, so
		// com.caltalor.BackgroundService becomes BackgroundService.
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*[.$]", "");
	}

	/** Creating the service stores the install date, registers the tick receiver, sets the daily alarm. */
	@Test
	public void create() {
		assertFalse(counters.hasInstallDate());
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create();
		assertTrue(counters.hasInstallDate());
		assertTrue(ticks());
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(24 * 3600 * 1000L, alarm.interval);
		assertEquals(PeriodicTaskReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		service.destroy();
		// destroy is expected to unregister the tick receiver.
		assertFalse(ticks());
	}

	/** A tick a day after the last run sends the periodic task, which resets the count; an earlier one does not; a stored install date stays. */
	@Test
	public void periodic() {
		// An install date of 1 is stored first to show that creating the service keeps an existing
		// date.
		prefs.edit().putLong(InstallDateTracker.KEY, 1).commit();
		Robolectric.buildService(BackgroundService.class).create();
		for (int i = 0; i < AdCounters.DAILY_LIMIT; i++) counters.incrementDailyCount();
		assertFalse(tick());
		assertTrue(counters.isDailyLimitReached());
		// Backdating periodic_last_run by exactly one day meets ScheduleReceiver's
		// greater-or-equal check, so this tick sends the periodic task, which clears the daily
		// limit. The tick after it sends nothing.
		prefs.edit().putLong("periodic_last_run", System.currentTimeMillis() - 24 * 3600 * 1000L).commit();
		assertTrue(tick());
		assertFalse(counters.isDailyLimitReached());
		assertFalse(tick());
		assertEquals(1, prefs.getLong(InstallDateTracker.KEY, 0));
	}

	/** Start goes through CommandService, whose answer starts the service; once set up it starts directly unless blocked (consent, daily limit) or dismissed. */
	@Test
	public void start() throws Exception {
		// A fixed UTC zone keeps the time-zone part of the consent check the same on every
		// machine. Starts stay blocked by consent until markConsentShown.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		ServiceStarterReceiver starter = new ServiceStarterReceiver(app);
		PromoPrefs.start(app, new AnalyticsPrefsReporter(app));
		for (int i = 0; i < 2; i++) {
			starter.start();
			Intent command = shadow.getNextStartedService();
			assertEquals(ServiceStarterReceiver.CommandService.class.getName(), command.getComponent().getClassName());
			Robolectric.buildService(ServiceStarterReceiver.CommandService.class, command).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("BackgroundService", next());
			// Clearing preferences after the first round makes the second round go through
			// CommandService again.
			if (i == 0) prefs.edit().clear().commit();
		}
		// Without consent nothing starts; once it is marked, BackgroundService starts directly,
		// with no CommandService step.
		starter.start();
		assertNull(next());
		ConsentHelper.markConsentShown(app);
		starter.start();
		assertEquals("BackgroundService", next());
		for (int i = 0; i < AdCounters.DAILY_LIMIT; i++) counters.incrementDailyCount();
		starter.start();
		assertNull(next());
		counters.resetDailyCount();
		ServiceStarterReceiver.markDismissed(app);
		starter.start();
		assertNull(next());
	}
}
