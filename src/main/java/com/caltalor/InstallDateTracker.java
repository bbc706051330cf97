package com.caltalor;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stores the install date.
 */
public final class InstallDateTracker {

	public static final String KEY = "install_date";

	/**
	 * Stores now as the install date
	 *
	 * @param context a {@link android.content.Context Context} object
	 */
	public static void resetDate(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY, System.currentTimeMillis()).apply();
	}

}
