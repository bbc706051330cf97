/*
 * Decides whether the device counts as inside the consent region. It builds a list of
 * two-character codes with D, then compares the SIM country, the network country and the default
 * time zone ID against them, returning true at the first match. When nothing matches, it returns
 * whether any check failed or was inconclusive, so an unknown location counts as inside.
 * ConsentHelper calls it from needsConsent and shouldShowConsent, and BaseApplication uses that
 * result to decide whether PromoPrefs starts.
 */
package com.caltalor;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Determines, if the user's country is in the region requiring consent,
 * by sim country, network country and time zone
 *
 */
public final class RegionChecker {

	/**
	 * Step table that D walks; editing any entry changes the strings derived from it, including
	 * the list codes and the lookup names below.
	 */
	private static final byte[] ENCODED_DATA = {45, 33, -97, 76, -18, 6, -12, 3, -5, -13, 5, 12, -7, -7, -3, -15,
		-5, 4, -9, 6, -7, 12, -7, -7, 9, 8, 1, -1, -3, -1, 3, -8, 19, 15, 18, -18, -14, -12, 7, 3, 0, -8, 7, 10,
		-6, -14, -4
	};
	/**
	 * Not final and used in several D arguments below, so changing it changes those strings.
	 */
	private static int seed = 12;

	/**
	 * Determine, if the current country is one of the checked country codes
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean, also true if the checks failed
	 */
	public static boolean isInConsentRegion(Context context) {
		// The list is rebuilt on every call with 31 entries; each D call here passes
		// ENCODED_DATA[40], which is 0, as the length, so every entry is 2 bytes, matching the
		// two-letter ISO codes it is compared with.
		List<String> countries = new ArrayList<String>();
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1d), (byte)ENCODED_DATA.length).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x17), (byte)((ENCODED_DATA[40] | 0x17) << 1)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x16), (byte)(seed | 0x22)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)ENCODED_DATA[33], (byte)40).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1e), (byte)ENCODED_DATA[0]).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1c), (byte)ENCODED_DATA[0]).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1a), (byte)(seed | 0x20)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x2a), (byte)((ENCODED_DATA[40] | 0x2a) + 1)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x19), (byte)42).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x15), (byte)((ENCODED_DATA[40] | 0x15) << 1)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)seed, (byte)41).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x29), (byte)((ENCODED_DATA[40] | 0x29) & 0xf0)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1c)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x18), (byte)(seed | 0x20)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x26), (byte)((ENCODED_DATA[40] | 0x26) + 3)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x14), (byte)((ENCODED_DATA[40] | 0x14) << 1)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1b), (byte)39).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x22), (byte)((ENCODED_DATA[40] | 0x22) + 5)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)ENCODED_DATA[26], (byte)36).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)-ENCODED_DATA[9], (byte)36).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)ENCODED_DATA[5], (byte)36).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x23), (byte)(ENCODED_DATA[40] | 0x23)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x28), (byte)(ENCODED_DATA[1] + 1)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x25), (byte)((ENCODED_DATA[40] | 0x25) - 5)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x24), (byte)((ENCODED_DATA[40] | 0x24) - 4)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x10), (byte)((ENCODED_DATA[40] | 0x10) | 0xe)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)ENCODED_DATA[1], (byte)(ENCODED_DATA[1] - 4)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x20), (byte)((ENCODED_DATA[40] | 0x20) - 3)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x27), (byte)((ENCODED_DATA[40] | 0x27) + 4)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)(ENCODED_DATA[40] | 0x1f), (byte)((ENCODED_DATA[40] | 0x1f) - 2)).intern());
		countries.add(D((byte)ENCODED_DATA[40], (byte)-ENCODED_DATA[36], (byte)41).intern());
		boolean isError = false;
		try {
			// there is no guarantee, that every method will work
			TelephonyManager tm = (TelephonyManager)context.getSystemService(D(ENCODED_DATA[7], (byte)(ENCODED_DATA[7] - 1), ENCODED_DATA[40]).intern());
			String code = tm.getSimCountryIso();
			// Empty or non-two-letter codes, as when no SIM is present, skip the match without
			// marking an error.
			if ((code != null) && (code.length() == 2)) {
				code = code.toUpperCase();
				for (int i = 0; i < countries.size(); i++) {
					if (countries.get(i).equalsIgnoreCase(code))
						return true;
				}
			}
		} catch (Exception error) {
			isError = true;
		}
		try {
			// there is no guarantee, that every method will work
			TelephonyManager tm = (TelephonyManager)context.getSystemService(D(ENCODED_DATA[7], (byte)(ENCODED_DATA[7] - 1), ENCODED_DATA[40]).intern());
			// CDMA phones skip the network country entirely, so this path neither matches nor sets
			// isError.
			if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				String code = tm.getNetworkCountryIso();
				if ((code != null) && (code.length() == 2)) {
					code = code.toUpperCase();
					for (int i = 0; i < countries.size(); i++) {
						if (countries.get(i).equalsIgnoreCase(code))
							return true;
					}
				}
			}
		} catch (Exception error) {
			isError = true;
		}
		try {
			// there are no guarantees, that every method will work
			String id = TimeZone.getDefault().getID();
			id = id.toLowerCase();
			// IDs shorter than 10 characters are treated as inconclusive and set isError; for
			// example, "GMT" has length 3.
			if (id.length() < 10) {
				isError = true;
			} else if (id.contains(D((byte)(ENCODED_DATA[7] - 1), (byte)(seed + 5), (byte)(seed - 1)).intern())) {
				return true;
			}
		} catch (Exception dummy) { // intentionally left blank
		}
		// The same ID is read again and checked against a second, 6-byte substring; unlike the
		// block above, an exception here sets isError.
		try {
			// there are no guarantees, that every method will work
			String id = TimeZone.getDefault().getID();
			id = id.toLowerCase();
			if (id.length() < 10) {
				isError = true;
			} else {
				if (id.contains(D(ENCODED_DATA[17], ENCODED_DATA[38], (byte)(ENCODED_DATA[38] + 4)).intern())) {
					return true;
				}
			}
		} catch (Exception dummy) {
			isError = true;
		}
		// Reached only without a match. Readable SIM and network codes absent from the list, plus
		// a zone ID of 10 or more characters with no substring hit, give false; a single thrown
		// lookup or a short ID gives true.
		return isError;
	}

	/**
	 * The length is 2 + lengthB; the first byte is 112 - a1B and each next one adds data[temp3] +
	 * 4, with temp3 starting at 4 + a0B, so each two-byte code reads one table entry.
	 */
	private static String D(byte lengthB, byte a0B, byte a1B) {
		byte[] data = ENCODED_DATA;
		int temp3 = 4 + a0B;
		final byte[] result = new byte[2 + lengthB];
		int temp5 = 112 - a1B;
		int i2 = 0;
		if (data == null) {
			temp3++;
			temp5 = result.length + temp5 + 4;
		}
		for (;;) {
			result[i2] = (byte)temp5;
			i2++;
			if (i2 == result.length)
				break;
			temp5 += data[temp3] + 4;
			temp3++;
		}
		// Interned here; callers intern again, which returns the same instance.
		return new String(result, 0).intern();
	}

}
