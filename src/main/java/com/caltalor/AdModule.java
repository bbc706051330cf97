package com.caltalor;

import android.content.Context;

/**
 * A condition that can block the background service start.
 */
public interface AdModule {
	/**
	 * @return true, if the start is blocked
	 */
	public boolean check(Context context);
}
