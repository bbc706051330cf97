/*
 * Checks what the Robolectric application does when it starts: the toast, the saved advertising
 * id, and whether PromoPrefs is enabled before and after consent is marked shown.
 */
package com.caltalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

	/** Start shows the package suffix, caches the advertising id, starts PromoPrefs once no consent is needed. */
	@Test
	public void onCreate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BaseApplication);
		assertEquals("wallpaper", ShadowToast.getTextOfLatestToast());
		String id = null;
		// The id is not there at once, so the loop sleeps and idles the main looper up to 100
		// times at 100 ms until the preference appears.
		for (int i = 0; i < 100 && id == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			id = PreferenceManager.getDefaultSharedPreferences(app).getString(AdvertisingIds.KEY, null);
		}
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), id);
		TimeZone zone = TimeZone.getDefault();
		// Under UTC and with cleared preferences, a fresh onCreate is expected to need consent and
		// leave PromoPrefs off. finally restores the JVM-wide default zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
			app.onCreate();
			assertTrue(ConsentHelper.needsConsent(app));
			assertFalse(PromoPrefs.isEnabled(app));
			ConsentHelper.markConsentShown(app);
			app.onCreate();
			assertTrue(PromoPrefs.isEnabled(app));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
