package com.caltalor;

import android.content.Context;

/**
 * Blocks the start while user data consent is needed.
 */
public class AppModuleChecker implements AdModule {

	@Override
	public boolean check(Context context) {
		return ConsentHelper.needsConsent(context);
	}

}
