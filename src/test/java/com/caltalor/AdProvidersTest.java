/*
 * Tests AdProviderFactory and the ad wrappers it returns, under Robolectric. store writes a
 * RemoteConfig into AdManager's private store field and returns a new factory. provider builds a
 * config whose integers map answers every key with v, so each integer lookup sees that provider
 * value. promo creates a slot's promo with a Rec listener, and shown displays it and clicks a
 * dialog button. reset clears the store after each test so no config leaks into the next.
 */
package com.caltalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {

	/**
	 * Each callback appends one letter (R ready, O opened, C closed, K clicked, F failed), so one
	 * string compare checks the whole call order.
	 */
	static class Rec extends ListenerBase {
		StringBuffer s = new StringBuffer();
		public void onReady(AdBase.PromoCore p) { s.append('R'); }
		public void onAdOpened(AdBase.PromoCore p) { s.append('O'); }
		public void onAdClosed(AdBase.PromoCore p) { s.append('C'); }
		public void onAdClicked(AdBase.PromoCore p) { s.append('K'); }
		public void onAdFailed(AdBase.PromoCore p) { s.append('F'); }
	}

	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	AdProviderFactory store(RemoteConfig c) throws Exception {
		Field f = AdManager.class.getDeclaredField("store");
		f.setAccessible(true);
		f.set(AdManager.getInstance(a), c);
		return new AdProviderFactory();
	}

	@After public void reset() throws Exception {
		store(null);
	}

	AdProviderFactory provider(final int v) throws Exception {
		RemoteConfig c = new RemoteConfig();
		Field f = RemoteConfig.class.getDeclaredField("integers");
		f.setAccessible(true);
		// Overriding containsKey and get makes every key present with value v, whatever key is
		// asked.
		f.set(c, new HashMap<String, Integer>() {
			public boolean containsKey(Object k) { return true; }
			public Integer get(Object k) { return v; }
		});
		return store(c);
	}

	AdBase.PromoCore promo(AdProviderFactory f, int slot, Rec r) throws Exception {
		AdBase.PromoBase b = f.loadProfile(a, slot);
		b.setListener(r);
		return b.createPromo();
	}

	AlertDialog shown(AdBase.PromoCore p, int button) {
		p.show(a);
		// The first idle lets the dialog appear before it is read; the second runs what the click
		// posted before the caller checks the Rec.
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Button 0 means no click, so the caller can cancel the dialog itself.
		if (button != 0) d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return d;
	}

	/** Slots 0, 1, 6 interstitial, 2, 3 banner, 5 popup; slot 4 and provider values 0 and 8 throw. */
	@Test public void slots() throws Exception {
		AdProviderFactory f = store(null);
		for (int s : new int[] {0, 1, 6}) assertTrue(promo(f, s, null) instanceof TestAdProvider.TestFullscreenAd);
		for (int s : new int[] {2, 3}) assertTrue(promo(f, s, null) instanceof TestAdProvider.TestBannerView);
		assertTrue(promo(f, 5, null) instanceof TestAdProvider.TestPopupAd);
		assertEquals(6, f.loadProfile(a, 6).slot);
		assertThrows(IllegalArgumentException.class, () -> f.loadProfile(a, 4));
		AdProviderFactory z = provider(0);
		assertThrows(NullPointerException.class, () -> z.loadProfile(a, 1));
		AdProviderFactory n = provider(8);
		assertThrows(IllegalArgumentException.class, () -> n.loadProfile(a, 1));
	}

	/** The test banner loads and shows on setHost; interstitial and popup get ready and report from their dialogs. */
	@Test public void testAds() throws Exception {
		AdProviderFactory f = store(null);
		Rec rb = new Rec(), rf = new Rec(), rp = new Rec();
		AdBase.PromoView b = (AdBase.PromoView) promo(f, 2, rb);
		View v = b.createView();
		// The banner starts hidden; setHost shows it and reports ready and opened, and the click
		// adds K, giving ROK.
		assertEquals(View.GONE, v.getVisibility());
		b.setHost(a);
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
		assertEquals("ROK", rb.s.toString());
		AdBase.PromoFull full = (AdBase.PromoFull) promo(f, 0, rf), pop = (AdBase.PromoFull) promo(f, 5, rp);
		full.load();
		pop.load();
		assertFalse(full.isReady());
		// Readiness is polled with sleeps, not looper idles, up to 100 times at 100 ms, about ten
		// seconds.
		for (int i = 0; i < 100 && !(full.isReady() && pop.isReady()); i++) Thread.sleep(100);
		assertTrue(full.isReady() && pop.isReady());
		shown(full, AlertDialog.BUTTON_POSITIVE);
		shown(full, AlertDialog.BUTTON_NEGATIVE);
		// The positive display adds O and K and the negative one adds O and C, so the positive
		// button records no close.
		assertEquals("ROKOC", rf.s.toString());
		// Cancelling the popup without a click records only a close after ready and open.
		shown(pop, 0).cancel();
		ShadowLooper.idleMainLooper();
		assertEquals("ROC", rp.s.toString());
	}

	/** AdMob banners carry their slot's unit id; the interstitial loads, shows, closes, and fails without a unit id. */
	@Test public void adMob() throws Exception {
		AdProviderFactory f = provider(3);
		// With value 3 each banner slot carries banner-unit- plus the slot minus one: slot 2 gives
		// 1, slot 3 gives 2.
		for (int s = 2; s < 4; s++) assertEquals("Ad banner-unit-" + (s - 1), ((TextView) ((AdBase.PromoView) promo(f, s, null)).createView()).getText().toString());
		Rec r = new Rec();
		AdBase.PromoFull ad = (AdBase.PromoFull) promo(f, 0, r);
		assertTrue(ad instanceof AdMobAds.InterstitialAdWrapper);
		ad.load();
		ShadowLooper.idleMainLooper();
		assertTrue(ad.isReady());
		assertEquals("interstitial-unit-1", shadowOf(shown(ad, AlertDialog.BUTTON_NEGATIVE)).getMessage());
		assertFalse(ad.isReady());
		// An empty title makes the next load fail and leaves the ad not ready, adding F to ROC.
		ad.setTitle("");
		ad.load();
		ShadowLooper.idleMainLooper();
		assertFalse(ad.isReady());
		assertEquals("ROCF", r.s.toString());
	}

	/** The Appodeal interstitial loads with the app key, shows and reports closed. */
	@Test public void appodeal() throws Exception {
		Rec r = new Rec();
		AdBase.PromoFull ad = (AdBase.PromoFull) promo(provider(2), 1, r);
		assertTrue(ad instanceof AppodealAds.InterstitialAdWrapper);
		ad.load();
		ShadowLooper.idleMainLooper();
		assertTrue(ad.isReady());
		assertEquals("appodeal-app-key", shadowOf(shown(ad, AlertDialog.BUTTON_NEGATIVE)).getMessage());
		assertEquals("ROC", r.s.toString());
	}

	/** ProviderConfig.Builder hands on to the AdMob interstitial; the promo sources parse cmci from resource or config. */
	@Test public void lists() throws Exception {
		store(null);
		Rec r = new Rec();
		ProviderConfig.Builder b = new ProviderConfig.Builder(a);
		b.setSlot(1);
		b.setListener(r);
		AdBase.PromoCore p = b.createPromo();
		assertTrue(p instanceof AdMobAds.InterstitialAdWrapper);
		// With no config, slot 1 through the builder gives interstitial-unit-2 and keeps the same
		// listener object.
		assertEquals("interstitial-unit-2", p.title);
		assertSame(r, p.listener);
		PromoAdSources.ImageAdListSource i = new PromoAdSources.ImageAdListSource(a);
		assertArrayEquals(new int[] {1, 3}, i.parseDigits(code(i)));
		assertNull(i.createPromo());
		RemoteConfig c = new RemoteConfig();
		c.setJson("{\"cmci\":\"3x7\"}");
		store(c);
		PromoAdSources.TextAdListSource t = new PromoAdSources.TextAdListSource(a);
		// With cmci set to 3x7 in the config, the text source parses its code string to 3, 0, 7.
		assertArrayEquals(new int[] {3, 0, 7}, t.parseDigits(code(t)));
		assertNull(t.createPromo());
	}

	/**
	 * getDeclaredMethod plus setAccessible reach getCodeString even when it is not public.
	 */
	static String code(Object o) throws Exception {
		Method m = o.getClass().getDeclaredMethod("getCodeString");
		m.setAccessible(true);
		return (String) m.invoke(o);
	}
}
