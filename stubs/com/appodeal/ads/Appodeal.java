// Stand-in for the Appodeal SDK's com.appodeal.ads.Appodeal: its interstitial is a plain dialog
// that "loads" on the main looper right after initialize when an app key is set.
package com.appodeal.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Appodeal {
    public static final int INTERSTITIAL = 3;

    private static String appKey;
    private static Activity activity;
    private static InterstitialCallbacks callbacks;
    private static boolean loaded;

    /** Logs an error of the SDK's internals. */
    public static void a(Throwable throwable) {
        Log.e("Appodeal", "error", throwable);
    }

    /**
     * Keeps the app key and the activity; the interstitial answers on the main looper: loaded
     * when an app key is set, else failed.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
        Appodeal.activity = activity;
        Appodeal.appKey = appKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(Appodeal.appKey);
                if (callbacks == null) return;
                if (loaded) {
                    callbacks.onInterstitialLoaded(false);
                } else {
                    callbacks.onInterstitialFailedToLoad();
                }
            }
        });
    }

    public static boolean isLoaded(int adTypes) {
        return loaded;
    }

    /**
     * Shows the loaded interstitial as a dialog: shown, then closed (Close) or clicked and
     * closed (Open). Afterwards it is no longer loaded.
     */
    public static boolean show(Activity activity, int adTypes) {
        if (!loaded) return false;
        loaded = false;
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(appKey)
                .setCancelable(false)
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callbacks != null) callbacks.onInterstitialClosed();
                    }
                })
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callbacks != null) {
                            callbacks.onInterstitialClicked();
                            callbacks.onInterstitialClosed();
                        }
                    }
                })
                .show();
        if (callbacks != null) callbacks.onInterstitialShown();
        return true;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        Appodeal.callbacks = callbacks;
    }
}
