package com.caltalor;

import com.raldazo.sunrise.skyline.wallpaper.R;

/**
 * The app's resource ids that the ad framework reads, under the names it uses.
 */
public final class ResourceIds {

	/** String settings: unit ids, app key, the cmci digits and the config source. */
	public static final class ConfigKeys {
		public static final int b1 = R.string.b1;
		public static final int b2 = R.string.b2;
		public static final int i1 = R.string.i1;
		public static final int i2 = R.string.i2;
		public static final int ak = R.string.ak;
		public static final int cMCI = R.string.cMCI;
		public static final int config_url = R.string.config_url;
	}

	/** Array resources. */
	public static final class ResArrays {
		public static final int devices = R.array.devices;
		public static final int wallpapers = R.array.wallpapers;
	}

	/** Integer resources: the default provider of each ad slot. */
	public static final class ResStrings {
		public static final int si1 = R.integer.si1;
		public static final int si2 = R.integer.si2;
		public static final int sb1 = R.integer.sb1;
		public static final int sb2 = R.integer.sb2;
		public static final int ss = R.integer.ss;
		public static final int ul = R.integer.ul;
		public static final int adi = R.integer.adi;
	}
}
