package com.caltalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The promo preferences: once started, their changes go to the analytics reporter.
 */
public final class PromoPrefs {

	private static final String KEY_ENABLED = "promo_prefs_enabled";

	/** Held here, since the preferences keep their listeners only weakly. */
	private static AnalyticsPrefsReporter reporter;

	/**
	 * Marks the promo preferences enabled and registers the reporter
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @param prefsReporter the reporter of changed preferences
	 */
	public static void start(Context context, AnalyticsPrefsReporter prefsReporter) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean(KEY_ENABLED, true).apply();
		reporter = prefsReporter;
		prefs.registerOnSharedPreferenceChangeListener(reporter);
	}

	/**
	 * True, once the promo preferences have been started
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean isEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLED, false);
	}

}
