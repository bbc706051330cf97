package com.caltalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raldazo.sunrise.skyline.wallpaper.R;

/**
 * 
 * Determines, if user data consent is needed
 *
 */
public final class ConsentHelper {
	
	private static final byte[] ENCODED_DATA = {
		95, -127, -52, -67, 0, 0};
	private static int seed = 68;
	
	// interface for consent callbacks
	public interface ConsentListener {
		/**
		 * called when the consent has changed
		 */
		public void onConsentChanged();
	}

	/**
	 * true if user data tracking consent is required
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean needsConsent(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Consent counts as needed in the consent region until it has been given, also before the
		// dialog is shown.
		return RegionChecker.isInConsentRegion(context) && !prefs.getBoolean(D(ENCODED_DATA[4], ENCODED_DATA[4], ENCODED_DATA[4]).intern(), false);
	}

	/**
	 * true if confirmation popup has not been displayed yet
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean isConsentMissing(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An absent key means the dialog has not been shown.
		return !prefs.contains(D(ENCODED_DATA[4], ENCODED_DATA[4], ENCODED_DATA[4]).intern());
	}

	/**
	 * true if a user confirmed that data may be tracked
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean isConsentGiven(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false while the key is absent.
		return prefs.getBoolean(D(ENCODED_DATA[4], ENCODED_DATA[4], ENCODED_DATA[4]).intern(), false);
	}

	/**
	 * true if no user data tracking consent is required
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean doesNotNeedConsent(Context context) {
		return !needsConsent(context);
	}

	/**
	 * true, if the consent dialog must be displayed
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean shouldShowConsent(Context context) {
		// All three must hold. The region check comes last because it queries telephony and the
		// time zone.
		if (isEuHintEnabled(context)) {
			if (isConsentMissing(context) || !isConsentGiven(context)) {
				if (RegionChecker.isInConsentRegion(context)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * remember, that the consent dialog has been displayed to the user
	 * 
	 * @param context a {@link android.content.Context Context} object
	 */
	public static void markConsentShown(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Writes true under the same key that isConsentGiven reads. After this call, consent
		// counts as given and needsConsent returns false.
		prefs.edit().putBoolean(D(ENCODED_DATA[4], ENCODED_DATA[4], ENCODED_DATA[4]).intern(), true).apply();
	}

	/**
	 * true, if the EU consent hint is enabled in the resources
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	public static boolean isEuHintEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.show_eu_consent_hint);
	}

	/**
	 * Rebuilds a string from ENCODED_DATA. Every caller here passes the same arguments, so all
	 * methods read and write one single preference key.
	 */
	private static String D(int lengthI, short a0S, int a1I) {
		int temp2 = 101 - a1I * 3;
		byte[] data = ENCODED_DATA;
		final byte[] result = new byte[lengthI * 4 + 3];
		int temp4 = 4 - a0S * 2;
		int i = 0;
		if (data == null) {
			temp4++;
			temp2 = result.length + temp2 - 2;
		}
		for (;;) {
			result[i] = (byte)temp2;
			i++;
			if (i == result.length)
				break;
			temp2 = temp2 + data[temp4] - 2;
			temp4++;
		}
		return new String(result, 0);
	}

}
