package com.caltalor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Caches the advertising id in the preferences.
 */
public final class AdvertisingIds {

	public static final String KEY = "advertising_id";

	/**
	 * Reads the id on a background thread and stores it
	 *
	 * @param context a {@link android.content.Context Context} object
	 */
	public static void cacheAdvertisingId(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
					PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, id).apply();
				} catch (Exception e) {
				}
			}
		}).start();
	}

}
