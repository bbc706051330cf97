package com.caltalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers to unlock all wallpapers for rating the app. Accepting opens the app's store page and
 * posts that it was accepted; declining or cancelling posts that it was declined.
 */
public class OfferDialog implements TargetAware {

	protected Activity activity;
	protected String message = "Rate the app to unlock all wallpapers.";
	protected String action = "Rate";
	private EventDispatcher dispatcher;

	public OfferDialog(Activity activity) {
		this.activity = activity;
	}

	public void setDispatcher(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setTitle("Unlock all wallpapers")
				.setMessage(message)
				.setPositiveButton(action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						accept();
						dispatcher.dispatchAccepted(OfferDialog.this);
					}
				})
				.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dispatcher.dispatchDeclined(OfferDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dispatcher.dispatchDeclined(OfferDialog.this);
					}
				})
				.show();
	}

	/**
	 * Opens the app's store page
	 */
	protected void accept() {
		try {
			PackageLinks.openPackageLink(activity);
		} catch (Exception e) {
		}
	}
}
