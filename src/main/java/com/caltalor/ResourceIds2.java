package com.caltalor;

import com.raldazo.sunrise.skyline.wallpaper.R;

/**
 * The app's bool resources that the consent checks read.
 */
public final class ResourceIds2 {

	public static final class ResourceIds {
		public static final int show_eu_consent_hint = R.bool.show_eu_consent_hint;
	}
}
