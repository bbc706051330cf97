/*
 * Sets up the app process: onCreate points a system property at a private directory, then runs
 * each startup step in its own try so one failure does not stop the next, and starts PromoPrefs
 * only when ConsentHelper reports that no consent is needed. Callback registration is forwarded to
 * the platform, while CallbackTracker keeps a CrashInfo with the registering call stack. All names
 * come from the D helpers, which build strings as running byte sums over an ENCODED_DATA table.
 */
package com.caltalor;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.ApplicationErrorReport.CrashInfo;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.WeakHashMap;

/**
 * Application class, that also tracks registered ComponentCallbacks (API 14+).
 *
 */
public class BaseApplication extends Application {

	private static final byte[] ENCODED_DATA = {31, -30, 88, 36, 3, 3, -7, 14, -9,
		21, -21, -51, 59, 6, -65, 70, -7, 3, -12, 5, 9, 13, -10, 14, -3, -6, -5,
		-54, 65, 4, -69, 19, 50, 6, -11, -11, -15, 13, 18, -8
	};
	private static int seed = 134;
	
	// (API 14+)
	private static class CallbackTracker {

		private static final byte[] ENCODED_DATA = {40, 1, 21, -98, 18, 4, -57, 63, 14, 6, -2, 11, -1, -49,
			57, 19, -4, 20, 3, 0, 1, -48, 63, 12, 12, -63, 57, 9, 21
		};
		private static int seed = 146;

		/**
		 * Records a creation trace for callbacks, whose class name has the tracked prefix
		 * 
		 * @param callbacks ComponentCallbacks object
		 */
		public void register(ComponentCallbacks callbacks) {
			// The Throwable captures the current stack for the stored CrashInfo; it is built even
			// when the prefix check below rejects the object.
			Throwable error = new Throwable("");
			CrashInfo crash = new CrashInfo(error);
			// disabled is only ever set to false, in the constructor, so recording always runs.
			if (!disabled) {
				// Only callbacks whose runtime class name starts with the string D builds are
				// kept.
				if (callbacks.getClass().getName().startsWith(D((byte)ENCODED_DATA[19], ENCODED_DATA[19], (byte)ENCODED_DATA[19]).intern())) {
					this.callbacks.put(callbacks, crash);
				}
			}
		}

		public void unregister(ComponentCallbacks callbacks) {
			if (!disabled) {
				this.callbacks.remove(callbacks);
			}
		}
			
		CallbackTracker()
		{
			// Weak keys let a tracked callbacks object be collected once nothing else holds it,
			// and its entry goes with it.
			callbacks = new WeakHashMap<ComponentCallbacks, CrashInfo>();
			disabled = false;
		}
		
		private WeakHashMap<ComponentCallbacks, CrashInfo> callbacks;
		private boolean disabled;
		static CallbackTracker instance = new CallbackTracker();

		/**
		 * The first byte is 99 - a1I*4 and each next one adds data[temp3] - 6, with temp3 starting
		 * at a0I*2 + 4; the length is 26 - lengthS*4, so lengthS 0 gives 26 bytes.
		 */
		private static String D(int a0I, int a1I, short lengthS) {
			byte[] data = ENCODED_DATA;
			int temp3 = a0I * 2 + 4;
			int temp5 = 99 - a1I * 4;
			final byte[] result = new byte[26 - lengthS * 4];
			int last = result.length - 1;
			int i = 0;
			if (data == null) {
				temp5 = temp3 + last - 6;
				temp3++;
			}
			for (;;) {
				result[i] = (byte)temp5;
				if (i == last)
					break;
				i++;
				temp5 += data[temp3] - 6;
				temp3++;
			}
			return new String(result, 0);
		}

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		configureTmpDir();
		try {
			PackageToaster.showPackageSuffix(getApplicationContext());
		} catch (Exception error) {
		}
		try {
			AdvertisingIds.cacheAdvertisingId(getApplicationContext());
		} catch (Exception error) {
		}
		// forName also runs the class's static initializer, so catching Throwable absorbs a
		// missing class and errors from that initializer alike.
		try {
			// optional class, loaded only if present
			Class.forName(D((short)0, (short)0, (byte)ENCODED_DATA[19]).intern());
		} catch (Throwable e) {
		}
		// In the consent region false until consent has been given.
		if (ConsentHelper.doesNotNeedConsent(getApplicationContext())) {
			PromoPrefs.start(getApplicationContext(), new AnalyticsPrefsReporter(getApplicationContext()));
		}
	}
	
	/**
	 * Registers ComponentCallbacks and tracks them (API 14+).
	 * 
	 * @param callbacks ComponentCallbacks interface
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void registerComponentCallbacks(ComponentCallbacks callbacks) {
		super.registerComponentCallbacks(callbacks);
		CallbackTracker.instance.register(callbacks);
	}
	
	/**
	 * Unregisters ComponentCallbacks and stops tracking them (API 14+).
	 * 
	 * @param callbacks ComponentCallbacks interface
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callbacks) {
		CallbackTracker.instance.unregister(callbacks);
		super.unregisterComponentCallbacks(callbacks);
	}
	
	private void configureTmpDir() {
		// getDir creates the directory if needed; its path becomes the value of the system
		// property whose name D builds.
		File tmpDir = getDir(D((byte)ENCODED_DATA[19], (byte)(ENCODED_DATA[38] - 1), (byte)0).intern(), Context.MODE_PRIVATE);
		System.setProperty(D((byte)ENCODED_DATA[20], (byte)ENCODED_DATA[21], (byte)ENCODED_DATA[4]).intern(), tmpDir.getPath());
	}

	/**
	 * The length is amountI*3 + 5, so amountI 0 gives 5 bytes; the first byte is 97 + a0S and each
	 * next one adds data[temp5], with temp5 starting at 21 - a1S.
	 */
	private static String D(short a0S, short a1S, int amountI) {
		byte[] data = ENCODED_DATA;
		int temp2 = 97 + a0S;
		int temp3 = -1;
		final byte[] result = new byte[amountI * 3 + 5];
		int temp5 = 21 - a1S;
		int last = result.length - 1;
		if (data == null) {
			temp2 = temp5 + temp2;
			temp5++;
		}
		for (;;) {
			result[++temp3] = (byte)temp2;
			if (temp3 == last)
				break;
			temp2 += data[temp5];
			temp5++;
		}
		// The hibyte form with 0 turns each byte b into the char b & 0xff.
		return new String(result, 0);
	}

}
