/*
 * Checks PackageLinks on a Robolectric activity: the share chooser and its request code, the link
 * openPackageLink opens, and how openPackageLink behaves when started activities must resolve.
 */
package com.caltalor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PackageLinksTest {

	/** Share, openPackageLink with its fallback and error, getPackageLink. */
	@Test public void links() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String p = a.getPackageName();
		assertTrue(PackageLinks.getPackageLink(a).endsWith(p));
		PackageLinks.share(a, 7);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
		assertEquals(7, r.requestCode);
		Intent send = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String second = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text ends with the package name but differs from the first opened link, which
		// the later fallback assertion relies on.
		assertTrue(second.endsWith(p));
		PackageLinks.openPackageLink(a);
		Intent first = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertTrue(first.getDataString().endsWith(p));
		assertNotEquals(second, first.getDataString());
		// With activity checking on and no handler registered, openPackageLink is expected to
		// throw.
		shadowOf(a.getApplication()).checkActivities(true);
		assertThrows(ActivityNotFoundException.class, () -> PackageLinks.openPackageLink(a));
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(second));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "market";
		info.activityInfo.name = "Store";
		// Registering a handler only for a view intent on the shared link makes openPackageLink
		// start that link instead.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, info);
		PackageLinks.openPackageLink(a);
		assertEquals(second, shadowOf(a).getNextStartedActivity().getDataString());
	}
}
