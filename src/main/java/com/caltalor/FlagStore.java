package com.caltalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps flags by id in the preferences; an accepted offer sets the flag of its id, so an unlock
 * lasts across starts.
 */
public class FlagStore extends EmptyListener {

	private SharedPreferences prefs;

	public FlagStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * true if the flag has been set
	 *
	 * @param id the flag id
	 * @return boolean
	 */
	public boolean isFlagSet(int id) {
		return prefs.getBoolean("flag" + id, false);
	}

	@Override
	public void onAccepted(int whatId, TargetAware dataObject) {
		prefs.edit().putBoolean("flag" + whatId, true).apply();
	}
}
