package com.caltalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the lifecycle chores of the gallery screen: the service starter, the consent hint, the
 * exit ad shown on back and the +1 dialog.
 */
public class PlusOneDialogHelper {

	private Activity activity;
	private Bundle savedState;
	private ProfileProvider adFactory = new AdProviderFactory();
	private EventDispatcher dispatcher = new EventDispatcher();
	private List<ConsentHelper.ConsentListener> listeners = new ArrayList<ConsentHelper.ConsentListener>();
	private StateListener callback;
	private boolean finishOnExit;
	private ServiceStarterReceiver receiver;
	/** Loaded or loading while non-null; dropped when it fails. */
	private AdBase.PromoFull exitAd;
	private Dialog consentDialog;
	private Dialog plusOneDialog;

	/**
	 * @param activity the screen
	 * @param savedState the activity's saved state, null on a fresh start
	 */
	public PlusOneDialogHelper(Activity activity, Bundle savedState) {
		this.activity = activity;
		this.savedState = savedState;
	}

	public void setCallback(StateListener callback) {
		this.callback = callback;
	}

	public void addListener(ConsentHelper.ConsentListener listener) {
		listeners.add(listener);
	}

	/**
	 * Whether exiting finishes the activity
	 */
	public void setFinishOnExit(boolean finishOnExit) {
		this.finishOnExit = finishOnExit;
	}

	public ProfileProvider getAdFactory() {
		return adFactory;
	}

	public EventDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * The request code of a mode: its ordinal
	 */
	public static int toRequestCode(Enum mode) {
		return mode.ordinal();
	}

	/**
	 * The mode of a request code; na for any code that is no mode's ordinal
	 */
	public static Enum fromRequestCode(int requestCode) {
		cz[] modes = cz.values();
		if (requestCode >= 0 && requestCode < modes.length) {
			return modes[requestCode];
		}
		return cz.na;
	}

	/**
	 * Registers the service starter, then settles consent, showing the hint when needed
	 */
	public void onCreate() {
		try {
			receiver = new ServiceStarterReceiver(activity.getApplicationContext());
		} catch (Exception e) {
		}

		if (ConsentHelper.shouldShowConsent(activity)) {
			consentDialog = new AlertDialog.Builder(activity)
					.setMessage("This app shows ads. Our ad partners may use data from this device to personalize them.")
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ConsentHelper.markConsentShown(activity);
							onConsentSettled();
						}
					})
					.show();
		} else {
			onConsentSettled();
		}
	}

	private void onConsentSettled() {
		for (ConsentHelper.ConsentListener listener : listeners) {
			listener.onConsentChanged();
		}
		if (savedState == null) {
			callback.onStateChanged(cz.ag);
		}
	}

	public void onResume() {
		if (receiver != null) {
			receiver.start();
		}
	}

	public void onPause() {
	}

	/**
	 * Loads the exit ad, unless one is loaded or loading
	 */
	public void loadExitAd() {
		if (exitAd != null) {
			return;
		}
		try {
			AdBase.PromoBase loader = adFactory.loadProfile(activity, 0);
			loader.setListener(new ListenerBase() {
				@Override
				public void onAdClosed(AdBase.PromoCore promo) throws Exception {
					exit();
				}

				@Override
				public void onAdFailed(AdBase.PromoCore promo) throws Exception {
					exitAd = null;
				}
			});
			exitAd = (AdBase.PromoFull) loader.createPromo();
			exitAd.load();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the exit ad when it is ready and exits once it is closed; else exits now
	 */
	public void onBackPressed() {
		if (exitAd != null && exitAd.isReady()) {
			exitAd.show(activity);
		} else {
			exit();
		}
	}

	private void exit() {
		if (finishOnExit) {
			activity.finish();
		}
	}

	public void handleIntent(Intent intent) {
		activity.setIntent(intent);
	}

	/**
	 * Shows a +1 button in a dialog; cancelling the dialog exits
	 */
	public void showPlusOneDialog() {
		PlusOneButton button = new PlusOneButton(activity);
		button.initialize(PackageLinks.getPackageLink(activity), toRequestCode(cz.ob));

		plusOneDialog = new Dialog(activity);
		plusOneDialog.setContentView(button);
		plusOneDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				exit();
			}
		});
		plusOneDialog.show();
	}

	/**
	 * Dismisses the +1 dialog if it is shown, without exiting
	 */
	public void dismissDialog() {
		if (plusOneDialog != null && plusOneDialog.isShowing()) {
			plusOneDialog.dismiss();
		}
	}

	public void onDestroy() {
		dismissDialog();
		if (consentDialog != null && consentDialog.isShowing()) {
			consentDialog.dismiss();
		}
		if (receiver != null) {
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(receiver);
		}
		if (exitAd != null) {
			exitAd.cleanup();
		}
	}
}
