package com.caltalor;

import android.app.Activity;

/**
 * Offers to unlock all wallpapers for sharing the app. Accepting shares the app and posts
 * that it was accepted; declining or cancelling posts that it was declined.
 */
public class ShareDialog extends OfferDialog {

	public ShareDialog(Activity activity) {
		super(activity);
		message = "Share the app to unlock all wallpapers.";
		action = "Share";
	}

	@Override
	protected void accept() {
		PackageLinks.share(activity, 0);
	}
}
