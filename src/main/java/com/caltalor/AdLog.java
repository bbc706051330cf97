package com.caltalor;

import android.util.Log;

/**
 * Writes the ad framework's errors to the log
 *
 */
public final class AdLog {

	private static final String TAG = "AdLog";

	public static void logError(Exception e) {
		Log.e(TAG, "error", e);
	}

}
