package com.caltalor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Broadcast receiver, that starts the background service
 * only if its conditions are fulfilled
 *
 */
public class ServiceStarterReceiver extends BroadcastReceiver {

	private Context context;
	private List<AdModule> modules;
	/**
	 * disabled is never reassigned in this class, so the dismissal and setup checks always apply.
	 */
	private static boolean disabled = false;
	
	private static final byte[] ENCODED_DATA = {
		74, 42, -74, 24, 38, -19, 3, 43, -42, -5, 10, -18, -1, -8, 5, 26, 3, 27, 5
	};
	private static int seed = 179;

	/**
	 * Constructor, registers the local broadcast actions
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @throws Exception if registering fails
	 */
	public ServiceStarterReceiver(Context context) throws Exception {
		this.context = context;
		modules = new ArrayList<AdModule>();
		// checkAllConditions walks these modules in this order.
		modules.add(new AppModuleChecker());
		modules.add(new AdModuleChecker());
		registerActions(context);
	}
	
	/**
	 * Starts the command service with an extra value
	 */
	public void startWithExtra(String value) {
		sendStartWithExtra(context, value);
	}

	/**
	 * Start method to be used by modules
	 */
	public void start() {
		// The service starts directly only when setup is complete, the promo preferences are not
		// enabled, and no condition blocks. Any other state hands over to CommandService.
		if (disabled) {
			startBackgroundService(context);
		} else {
			if (!isPendingSetup(context) && isSetupComplete(context)) {
				if (!checkAllConditions(context)) {
					startBackgroundService(context);
				}
			} else {
				sendStartIntent(context);
			}
		}
	}
	
	private void startBackgroundService(Context context) {
		BackgroundService.startIfNeeded(context);
	}

	/**
	 * State from the promo preferences
	 * 
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	private boolean isPendingSetup(Context context) {
		return PromoPrefs.isEnabled(context);
	}

	/**
	 * Whether the setup has been marked as complete
	 *
	 * @param context a {@link android.content.Context Context} object
	 * @return boolean
	 */
	private boolean isSetupComplete(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Set by either handled broadcast action.
		return prefs.getBoolean("pas", false);
	}

	/**
	 * True, if the service start has been dismissed
	 *
	 * @param context The context object
	 * @return boolean
	 */
	public static boolean isDismissed(Context context) {
		if (disabled) {
			return false;
		} else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Only markDismissed writes this flag, and nothing here clears it. Once set,
			// startIfNeeded never starts the service again.
			return prefs.getBoolean("dsf", false);
		}
	}
	
	/**
	 * Mark, that the service start has been dismissed,
	 * so that the service is not started again
	 *
	 * @param context The context object
	 */
	public static void markDismissed(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean("dsf", true).apply();
	}

	private void registerActions(Context context) throws Exception {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(D((byte)(ENCODED_DATA[12] + 1), ENCODED_DATA[10], ENCODED_DATA[6]).intern());
		filter.addAction(D((byte)(ENCODED_DATA[12] + 1), ENCODED_DATA[12], (byte)(ENCODED_DATA[12] + 3)).intern());
		// Through LocalBroadcastManager, only broadcasts sent inside this app process reach the
		// receiver.
		manager.registerReceiver(this, filter);
	}

	private void sendStartIntent(Context context) {
		Intent intent = new Intent(context, CommandService.class);
		intent.setAction(D((byte)(ENCODED_DATA[12] + 1), (byte)((ENCODED_DATA[12] + 1) | 0xc), ENCODED_DATA[6]).intern());
		context.startService(intent);
	}

	private void sendStartWithExtra(Context context, String value) {
		Intent intent = new Intent(context, CommandService.class);
		intent.setAction(D((byte)(ENCODED_DATA[12] + 1), (byte)(ENCODED_DATA[12] + 1 + 2), ENCODED_DATA[6]).intern());
		intent.putExtra(D((byte)-ENCODED_DATA[12], (byte)((-ENCODED_DATA[12]) | 8), (byte)(((-ENCODED_DATA[12]) | 8) - 5)).intern(), value);
		context.startService(intent);
	}
	
	/**
	 * Returns true, if any condition holds, is missing
	 * or cannot be checked
	 */
	private boolean checkAllConditions(Context context) {
		// Blocks the start when the list is null, a module is null, a module reports true, or a
		// check throws.
		if (modules == null) {
			return true;
		}
		for (int i = 0; i < modules.size(); i++) {
			try {
				AdModule module = modules.get(i);
				if ((module == null) || module.check(context))
					return true;
			} catch (Exception error) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the registered local broadcast actions
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// A null action throws and is silently ignored. The service is stopped before the
			// flags are saved.
			if (action.equals(D((byte)(ENCODED_DATA[12] + 1), ENCODED_DATA[10], ENCODED_DATA[6]).intern())) {
				stopBackgroundService(context);
				markDismissed(context);
				markSetupComplete(context);
			} else if (action.equals(D((byte)(ENCODED_DATA[12] + 1), ENCODED_DATA[12], (byte)(ENCODED_DATA[12] + 3)).intern())) {
				// The start goes ahead only when the extra equals the string sendStartIntent uses
				// as its action. Missing extras throw and are ignored.
				String expected = D((byte)(ENCODED_DATA[12] + 1), (byte)((ENCODED_DATA[12] + 1) | 0xc), ENCODED_DATA[6]).intern();
				Bundle extras = intent.getExtras();
				if (expected.equals(extras.getString(D((byte)(ENCODED_DATA[12] + 1), (byte)(ENCODED_DATA[12] + 1 + 4), (byte)(ENCODED_DATA[12] + 1)).intern()))) {
					BackgroundService.startIfNeeded(context);
					markSetupComplete(context);
				}
			}
		} catch (Exception error) {
		}
	}
	
	/**
	 * Stops the background service
	 *
	 * @param context The context object
	 */
	public static void stopBackgroundService(Context context) {
		context.stopService(new Intent(context, BackgroundService.class));
	}

	/**
	 * Mark, that the setup is complete
	 *
	 * @param context a {@link android.content.Context Context} object
	 */
	private void markSetupComplete(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean("pas", true).apply();
	}

	/**
	 * Answers the start intents with the local broadcast that onReceive handles
	 */
	public static class CommandService extends Service {

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			String action = intent.getAction();
			String start = D((byte)(ENCODED_DATA[12] + 1), (byte)((ENCODED_DATA[12] + 1) | 0xc), ENCODED_DATA[6]).intern();
			Intent answer = new Intent(D((byte)(ENCODED_DATA[12] + 1), ENCODED_DATA[12], (byte)(ENCODED_DATA[12] + 3)).intern());
			String extra = D((byte)(ENCODED_DATA[12] + 1), (byte)(ENCODED_DATA[12] + 1 + 4), (byte)(ENCODED_DATA[12] + 1)).intern();
			if (start.equals(action)) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(answer.putExtra(extra, start));
			} else if (D((byte)(ENCODED_DATA[12] + 1), (byte)(ENCODED_DATA[12] + 1 + 2), ENCODED_DATA[6]).intern().equals(action)) {
				String value = intent.getStringExtra(D((byte)-ENCODED_DATA[12], (byte)((-ENCODED_DATA[12]) | 8), (byte)(((-ENCODED_DATA[12]) | 8) - 5)).intern());
				LocalBroadcastManager.getInstance(this).sendBroadcast(answer.putExtra(extra, value));
			}
			stopSelf(startId);
			return START_NOT_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	private static String D(byte a0B, byte a1B, byte lengthB) {
		byte[] data = ENCODED_DATA;
		int temp2 = a0B * 35 + 65;
		int i = -1;
		// The output length is 6 - lengthB, with a starting value of a0B * 35 + 65.
		final byte[] result = new byte[6 - lengthB];
		int i2 = a1B + 4;
		int last = result.length - 1;
		if (data == null) {
			temp2 = temp2 + i2 + 7;
		}
		for (;;) {
			result[++i] = (byte)temp2;
			if (i == last)
				break;
			i2++;
			temp2 += data[i2] + 7;
		}
		return new String(result, 0).intern();
	}

}
