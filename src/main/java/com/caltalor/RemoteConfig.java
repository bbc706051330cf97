package com.caltalor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remote config holding typed settings
 *
 */
public final class RemoteConfig implements PrefsMap {

	private long date;
	private String json;
	private String error;
	private boolean isDefault;
	private int version;
	private int interval;
	private boolean isLocal;

	private Map<String, Long> longs;
	private Map<String, String> strings;
	private Map<String, Boolean> booleans;
	private Map<String, Integer> integers;

	public RemoteConfig() {
		isDefault = false;
		isLocal = false;
		// Maps start empty, so every getter returns its default until entries are added.
		longs = new HashMap<String, Long>(0);
		strings = new HashMap<String, String>(0);
		booleans = new HashMap<String, Boolean>(0);
		integers = new HashMap<String, Integer>(0);
	}

	@Override
	public String getString(String key, String def) {
		// containsKey means a key mapped to null returns null, not def.
		if (strings.containsKey(key)) {
			return strings.get(key);
		}
		return def;
	}

	@Override
	public boolean getBoolean(String key, boolean def) {
		if (booleans.containsKey(key)) {
			// A key mapped to null here would throw NullPointerException on unboxing.
			return booleans.get(key).booleanValue();
		}
		return def;
	}

	@Override
	public int getInt(String key, int def) {
		if (integers.containsKey(key)) {
			return integers.get(key).intValue();
		}
		return def;
	}

	/**
	 * Error message, if any
	 * 
	 * @return String
	 */
	public String getError() {
		return error;
	}

	/**
	 * Marks the config as the default one
	 *
	 * @param isDefault true if default config
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Sets the date of the config
	 *
	 * @param date a long
	 */
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * Marks the config as local
	 *
	 * @param isLocal boolean
	 */
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * True, if the config is the default one
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isDefault() {
		// Reports the isDefault flag set by setDefault.
		return isDefault;
	}

	/**
	 * The configured interval
	 * 
	 * @return int
	 */
	@Override
	public int getInterval() {
		// Returns interval, which stays 0 until assigned.
		return interval;
	}

	/**
	 * Sets the raw json string
	 *
	 * @param json a JSON string
	 */
	public void setJson(String json) {
		this.json = json;
		// A flat object: each value goes to the map of its type. org.json reads an integral
		// number as an Integer when it fits an int, else as a Long; other values are skipped.
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = object.get(key);
				if (value instanceof String) {
					strings.put(key, (String) value);
				} else if (value instanceof Boolean) {
					booleans.put(key, (Boolean) value);
				} else if (value instanceof Integer) {
					integers.put(key, (Integer) value);
				} else if (value instanceof Long) {
					longs.put(key, (Long) value);
				}
			}
		} catch (JSONException e) {
		}
	}

}
