package com.caltalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the launches that ServiceLauncher makes in a day; the daily alarm resets the count.
 */
public class AdCounters {

	/** Launches allowed in one day. */
	public static final int DAILY_LIMIT = 3;

	private static final String KEY_COUNT = "daily_launches";

	private final SharedPreferences prefs;

	public AdCounters(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean hasInstallDate() {
		return prefs.contains(InstallDateTracker.KEY);
	}

	public boolean isDailyLimitReached() {
		return prefs.getInt(KEY_COUNT, 0) >= DAILY_LIMIT;
	}

	public void incrementDailyCount() {
		prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
	}

	public void resetDailyCount() {
		prefs.edit().putInt(KEY_COUNT, 0).apply();
	}

}
