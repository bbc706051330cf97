/*
 * Launches the gallery activity under Robolectric with native graphics and lets the main looper
 * run. It then prints the page counter, whether each page is locked or open (read by reflection
 * from the activity's pageLocked list), and the message of each alert dialog still showing. Last,
 * it draws the window's decor view into a bitmap and writes it as a PNG under target.
 */
package com.raldazo.sunrise.skyline.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The start: Robolectric creates the app from the manifest and launches the gallery, then this
 * prints what the screen shows and writes a screenshot to target/gallery.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test public void start() throws Exception {
		WallpaperGalleryActivity activity = Robolectric.buildActivity(WallpaperGalleryActivity.class).setup().get();
		// Runs the work that setup posted to the main looper, such as dialogs and load callbacks,
		// before anything is read.
		ShadowLooper.idleMainLooper();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		// pageLocked is private, so it is read by reflection. An element counts as locked only
		// when it equals Boolean.TRUE, so a null element prints as open.
		Field locked = WallpaperGalleryActivity.class.getDeclaredField("pageLocked");
		locked.setAccessible(true);
		StringBuilder pages = new StringBuilder();
		List<?> pageLocked = (List<?>) locked.get(activity);
		for (int n = 0; n < pageLocked.size(); n++) {
			pages.append(" ").append(n + 1).append(Boolean.TRUE.equals(pageLocked.get(n)) ? " locked" : " open").append(",");
		}
		System.out.println("Counter: " + ((TextView) activity.findViewById(R.id.text_page_counter)).getText());
		System.out.println("Pages:   " + pager.getAdapter().getCount() + " -" + pages);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("Dialog:  " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog.getClass().getSimpleName()));
			}
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. With GraphicsMode NATIVE, draw puts
		// real pixels into it.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/gallery.png");
	}
}
