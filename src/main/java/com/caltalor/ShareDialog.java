package com.caltalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers to unlock all wallpapers for sharing the app. Accepting shares the app and
 * posts the second result; declining or cancelling posts the first.
 */
public class ShareDialog implements TargetAware {

	private Activity activity;
	private EventDispatcher dispatcher;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void setDispatcher(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setTitle("Unlock all wallpapers")
				.setMessage("Share the app to unlock all wallpapers.")
				.setPositiveButton("Share", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PackageLinks.share(activity, 0);
						dispatcher.dispatchSecond(ShareDialog.this);
					}
				})
				.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatcher.dispatchFirst(ShareDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dispatcher.dispatchFirst(ShareDialog.this);
					}
				})
				.show();
	}
}
