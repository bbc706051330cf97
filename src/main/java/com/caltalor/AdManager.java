package com.caltalor;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldazo.sunrise.skyline.wallpaper.R;

/**
 * Holds the remote config, one per process; it keeps the last config body in its own
 * preferences
 *
 */
public final class AdManager implements ValueStore, ConfigLoader.LoadListener {

	private static AdManager instance;

	private final SharedPreferences prefs;
	private RemoteConfig store;

	private AdManager(Context context) {
		prefs = context.getSharedPreferences("ad_manager", Context.MODE_PRIVATE);
		ConfigLoader loader = new ConfigLoader(context);
		loader.setListener(this);
		loader.load(this, context.getString(R.string.config_url));
	}

	/**
	 * The one instance, made on the application context; making it starts the config load
	 *
	 * @param context any context
	 * @return AdManager
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The last loaded config, null until one arrives
	 *
	 * @return PrefsMap
	 */
	public PrefsMap getStore() {
		return store;
	}

	@Override
	public void onLoaded(RemoteConfig settings) {
		store = settings;
	}

	@Override
	public void onError() {
	}

	@Override
	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	@Override
	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

}
