package com.caltalor;

import android.content.Context;
import android.content.res.TypedArray;

import com.raldazo.sunrise.skyline.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the wallpapers from the resources.
 */
public final class ColorReader {

	/**
	 * The drawable ids of the wallpapers array, in order
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @return List
	 */
	public static List<Integer> getBackgroundColors(Context context) {
		TypedArray array = context.getResources().obtainTypedArray(R.array.wallpapers);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < array.length(); i++) {
			ids.add(array.getResourceId(i, 0));
		}
		array.recycle();
		return ids;
	}
}
