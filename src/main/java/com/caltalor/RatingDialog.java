package com.caltalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether the user likes the app and tells every listener the answer.
 */
public class RatingDialog {

	// interface for the answer
	public interface RatingListener {
		/**
		 * called when the user has answered
		 */
		public void onRated(Dialog dialog, RatingOutcome outcome);
	}

	/** Yes is GOOD, no is BAD. */
	public enum RatingOutcome {
		GOOD, BAD
	}

	private Activity activity;
	private List<RatingListener> listeners = new ArrayList<RatingListener>();

	public RatingDialog(Activity activity) {
		this.activity = activity;
	}

	public void addListener(RatingListener listener) {
		listeners.add(listener);
	}

	public void show() {
		new AlertDialog.Builder(activity)
				.setMessage("Do you like this app?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyListeners((Dialog) dialog, RatingOutcome.GOOD);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						notifyListeners((Dialog) dialog, RatingOutcome.BAD);
					}
				})
				.show();
	}

	private void notifyListeners(Dialog dialog, RatingOutcome outcome) {
		for (RatingListener listener : listeners) {
			listener.onRated(dialog, outcome);
		}
	}
}
