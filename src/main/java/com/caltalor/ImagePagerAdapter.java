package com.caltalor;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows one wallpaper a page, locked ones dimmed; a tap on a page reports its index.
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Activity activity;
	private List<Integer> ids;
	/** Shared with the caller, index for index with ids. */
	private List<Boolean> locked;
	private boolean showAll;
	private int position;
	private IntCallback listener;

	/**
	 * @param loaderMode accepted for the caller, not used here
	 */
	public ImagePagerAdapter(Activity activity, List<Integer> ids, List<Boolean> locked, int loaderMode) {
		this.activity = activity;
		this.ids = ids;
		this.locked = locked;
	}

	/**
	 * All pages when true, else only the unlocked ones
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	/**
	 * The number of unlocked pages
	 */
	public int getUnlockedCount() {
		int count = 0;
		for (Boolean isLocked : locked) {
			if (!isLocked) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Unlocks every page and rebuilds them
	 */
	public void unlockAll() {
		for (int i = 0; i < locked.size(); i++) {
			locked.set(i, false);
		}
		notifyDataSetChanged();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setListener(IntCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return showAll ? ids.size() : getUnlockedCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int index) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(ids.get(index));
		if (locked.get(index)) {
			image.setAlpha(0.3f);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onResult(index);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Every page is rebuilt after notifyDataSetChanged
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
