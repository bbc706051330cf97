package com.caltalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Reports each changed preference, key and value, to the log.
 */
public class AnalyticsPrefsReporter implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String TAG = "AnalyticsPrefs";

	public AnalyticsPrefsReporter(Context context) {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Log.i(TAG, key + "=" + prefs.getAll().get(key));
	}

}
