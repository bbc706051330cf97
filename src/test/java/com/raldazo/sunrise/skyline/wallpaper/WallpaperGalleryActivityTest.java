/*
 * Tests the wallpaper gallery activity end to end under Robolectric. Each test launches it through
 * setup and drains the main looper, then drives the pager, buttons and dialogs and checks the
 * counter, page alpha, result intents, started activities, preferences and alarms. After any
 * action that posts work, the helpers idle the main looper, so dialogs and listener calls have
 * already happened when asserted. A new dialog is detected by identity, comparing the latest
 * dialog before and after an action. Private state is read through field.
 */
package com.raldazo.sunrise.skyline.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.caltalor.*;
import com.google.android.gms.plus.PlusOneButton;
import java.lang.reflect.Field;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGalleryActivityTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the controller rather than the activity so that a test can call destroy later and
	 * check the alarm it leaves.
	 */
	static ActivityController<WallpaperGalleryActivity> launch() {
		ActivityController<WallpaperGalleryActivity> c = Robolectric.buildActivity(WallpaperGalleryActivity.class).setup();
		idle();
		return c;
	}

	static WallpaperGalleryActivity start() {
		return launch().get();
	}

	static AlertDialog last() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int b) {
		d.getButton(b).performClick();
		idle();
	}

	static View child(Object g) {
		return ((ViewGroup) g).getChildAt(0);
	}

	static String counter(Activity a) {
		return ((TextView) a.findViewById(R.id.text_page_counter)).getText().toString();
	}

	/**
	 * The ViewPager's child order need not match the item index. So after a jump without animation
	 * and an idle to lay it out, the page on screen is the child whose left edge equals the
	 * pager's scrollX. For example, item 3 on a 480-wide pager has left 1440.
	 */
	static View page(Activity a, int n) {
		ViewPager p = (ViewPager) a.findViewById(R.id.view_pager);
		p.setCurrentItem(n, false);
		idle();
		for (int i = 0; ; i++) {
			if (p.getChildAt(i).getLeft() == p.getScrollX()) return p.getChildAt(i);
		}
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, so a field inherited from a
	 * superclass is not found here.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void share(Activity a) {
		a.findViewById(R.id.button_share).performClick();
	}

	static boolean pushed(Activity a) {
		return PreferenceManager.getDefaultSharedPreferences(a).getBoolean("plusOneButtonPushed", false);
	}

	/** Ten pages, counter 1/10, the last locked, none with flag 1; back with no exit ad finishes. */
	@Test public void opens() {
		WallpaperGalleryActivity a = start();
		assertEquals("1/10", counter(a));
		assertEquals(10, ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(1f, page(a, 8).getAlpha(), 0);
		// Locked pages are drawn at alpha 0.3 and open ones at 1.
		assertEquals(0.3f, page(a, 9).getAlpha(), 0.01);
		// Stores flag 1 in persistent storage. The second start reads it, so the once-locked last
		// page opens.
		new FlagStore(a).onAccepted(1, null);
		a = start();
		assertEquals(1f, page(a, 9).getAlpha(), 0);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/** The counter follows the page, the first swipe loads the exit ad; back shows it, its close finishes. */
	@Test public void swipeAndBack() throws Exception {
		WallpaperGalleryActivity a = start();
		Object helper = field(a, "lifecycleController");
		assertNull(field(helper, "exitAd"));
		page(a, 3);
		assertEquals("4/10", counter(a));
		AdBase.PromoFull ad = (AdBase.PromoFull) field(helper, "exitAd");
		// Waits up to 100 × 100 ms, about 10 s, idling the looper each round so posted load
		// callbacks can run. If the ad never becomes ready, the test goes on anyway.
		for (int i = 0; i < 100 && !ad.isReady(); i++) {
			Thread.sleep(100);
			idle();
		}
		a.onBackPressed();
		assertFalse(a.isFinishing());
		// The negative button is the ad's Close, whose callback ends the activity.
		click(last(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
	}

	/** A tap on the locked page offers the unlock; cancel unlocks nothing; its positive button unlocks all, sets flag 1, opens the store link. */
	@Test public void unlock() {
		WallpaperGalleryActivity a = start();
		// A dialog may already be showing from start, so it is kept to tell it apart from the
		// offer.
		AlertDialog before = last();
		page(a, 9).performClick();
		AlertDialog offer = last();
		assertNotSame(before, offer);
		click(offer, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(new FlagStore(a).isFlagSet(1));
		page(a, 9).performClick();
		assertNotSame(offer, last());
		offer = last();
		click(offer, AlertDialog.BUTTON_POSITIVE);
		assertTrue(new FlagStore(a).isFlagSet(1));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().endsWith(a.getPackageName()));
		View p = page(a, 9);
		assertEquals(1f, p.getAlpha(), 0);
		p.performClick();
		// Once unlocked, a tap on the page shows no new dialog, so the latest is still the offer.
		assertSame(offer, last());
	}

	/** Share on a locked page does nothing; on an open one it returns ACTION_SEND and shows +1, or finishes once pushed; destroying sets one counted alarm for the gallery 30 s on, none at the limit. */
	@Test public void shareAndRelaunch() {
		ActivityController<WallpaperGalleryActivity> c = launch();
		WallpaperGalleryActivity a = c.get();
		Dialog shown = ShadowDialog.getLatestDialog();
		page(a, 9);
		share(a);
		assertNull(shadowOf(a).getResultIntent());
		// A share on a locked page opens no dialog.
		assertSame(shown, ShadowDialog.getLatestDialog());
		page(a, 0);
		share(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Intent.ACTION_SEND, shadowOf(a).getResultIntent().getAction());
		assertTrue(child(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)) instanceof PlusOneButton);
		assertFalse(a.isFinishing());
		c.destroy();
		ShadowAlarmManager am = shadowOf((AlarmManager) a.getSystemService(Activity.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm al = am.getNextScheduledAlarm();
		// The alarm must fire 30 000 ms from now, within 1000 ms of slack.
		assertEquals(30000, al.triggerAtTime - System.currentTimeMillis(), 1000);
		assertEquals(WallpaperGalleryActivity.class.getName(), shadowOf(al.operation).getSavedIntent().getComponent().getClassName());
		// getNextScheduledAlarm removes the alarm it returns, so an empty list proves exactly one
		// was set.
		assertTrue(am.getScheduledAlarms().isEmpty());
		AdCounters n = new AdCounters(a);
		n.incrementDailyCount();
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("plusOneButtonPushed", true).commit();
		// Trace: one count is added first. For k = 0 the limit is not reached, and the destroy
		// sets one alarm. For k = 1 the limit is reached and the destroy sets none. Both runs
		// finish on share because the push flag is set.
		for (int k = 0; k < 2; k++) {
			assertEquals(k > 0, n.isDailyLimitReached());
			c = launch();
			share(c.get());
			assertTrue(c.get().isFinishing());
			c.destroy();
			assertEquals(1 - k, am.getScheduledAlarms().size());
			// Clears the alarm of this round. When none was set, it returns null.
			am.getNextScheduledAlarm();
		}
	}

	/** Help starts a chooser ending with the package; its result (na) changes nothing, the screen's +1 (zt) hides the button and stores the push, the dialog's (ob) also finishes. */
	@Test public void helpAndPlusOne() {
		WallpaperGalleryActivity a = start();
		ShadowActivity s = shadowOf(a);
		share(a);
		Dialog d = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.button_help).performClick();
		ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
		assertTrue(((Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getPackageName()));
		// Each +1 source has its own request code, so a result is routed by that code.
		assertEquals(PlusOneDialogHelper.toRequestCode(cz.na), r.requestCode);
		s.receiveResult(r.intent, Activity.RESULT_OK, null);
		View b = child(a.findViewById(R.id.button_container));
		assertEquals(View.VISIBLE, b.getVisibility());
		assertFalse(pushed(a));
		assertTrue(d.isShowing());
		b.performClick();
		r = s.getNextStartedActivityForResult();
		assertEquals(PlusOneDialogHelper.toRequestCode(cz.zt), r.requestCode);
		s.receiveResult(r.intent, Activity.RESULT_OK, null);
		// Only the screen's own +1 result hides the button and stores the push. The chooser's
		// result before it changed nothing.
		assertEquals(View.INVISIBLE, b.getVisibility());
		assertTrue(pushed(a));
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		child(d.findViewById(android.R.id.content)).performClick();
		r = s.getNextStartedActivityForResult();
		assertEquals(PlusOneDialogHelper.toRequestCode(cz.ob), r.requestCode);
		s.receiveResult(r.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	/** The consent hint's OK brings the visible banner and the rating question, asked each start until answered; Yes starts the share chooser and ends it. */
	@Test public void ratingAndBanner() {
		TimeZone zone = TimeZone.getDefault();
		// Pins the default zone to UTC for the test. The finally block restores it so later tests
		// keep theirs.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			WallpaperGalleryActivity a = start();
			ViewGroup ad = (ViewGroup) a.findViewById(R.id.layout_ad);
			assertEquals(0, ad.getChildCount());
			AlertDialog hint = last();
			click(hint, AlertDialog.BUTTON_POSITIVE);
			assertEquals(View.VISIBLE, child(ad).getVisibility());
			assertNotSame(hint, last());
			AlertDialog rating = last();
			a = start();
			assertEquals(View.VISIBLE, child(a.findViewById(R.id.layout_ad)).getVisibility());
			// The rating question is unanswered, so the next start asks it again as a new dialog.
			assertNotSame(rating, last());
			click(last(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
			rating = last();
			start();
			// After Yes, a further start shows no new dialog.
			assertSame(rating, last());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
