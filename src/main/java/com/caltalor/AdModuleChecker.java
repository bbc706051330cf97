package com.caltalor;

import android.content.Context;

/**
 * Blocks the start once the daily launch limit is reached.
 */
public class AdModuleChecker implements AdModule {

	@Override
	public boolean check(Context context) {
		return new AdCounters(context).isDailyLimitReached();
	}

}
