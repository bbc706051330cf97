/*
 * Checks ConsentHelper and RegionChecker under Robolectric with a controlled default time zone and
 * shadowed TelephonyManager country values. restore puts the zone back after each test.
 */
package com.caltalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	/** The consent states before and after markConsentShown. */
	@Test
	public void consentStates() {
		// UTC is fixed so the time-zone part of the region check does not depend on the machine
		// running the test.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertTrue(ConsentHelper.isConsentMissing(app));
		assertFalse(ConsentHelper.isConsentGiven(app));
		assertTrue(ConsentHelper.needsConsent(app));
		assertTrue(ConsentHelper.shouldShowConsent(app));
		ConsentHelper.markConsentShown(app);
		assertFalse(ConsentHelper.isConsentMissing(app));
		assertTrue(ConsentHelper.isConsentGiven(app));
		assertFalse(ConsentHelper.needsConsent(app));
		assertFalse(ConsentHelper.shouldShowConsent(app));
	}

	/** RegionChecker by SIM, network (not on CDMA) and time zone; true when the checks fail. */
	@Test
	public void region() {
		// A Los Angeles zone with a US SIM and a US network is the case where no consent is
		// needed.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimCountryIso("us");
		shadowOf(tm).setNetworkCountryIso("us");
		assertFalse(RegionChecker.isInConsentRegion(app));
		assertFalse(ConsentHelper.shouldShowConsent(app));
		assertFalse(ConsentHelper.needsConsent(app));
		// A network country of fr alone turns the check true. With the phone type set to CDMA the
		// network country no longer counts, so the check is false again until the SIM says de.
		shadowOf(tm).setNetworkCountryIso("fr");
		assertTrue(RegionChecker.isInConsentRegion(app));
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertFalse(RegionChecker.isInConsentRegion(app));
		shadowOf(tm).setSimCountryIso("de");
		assertTrue(RegionChecker.isInConsentRegion(app));
		shadowOf(tm).setSimCountryIso("us");
		// With a US SIM and network on CDMA, the UTC zone alone makes the check true.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		assertTrue(RegionChecker.isInConsentRegion(app));
	}
}
