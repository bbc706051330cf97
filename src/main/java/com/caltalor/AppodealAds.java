package com.caltalor;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.raldazo.sunrise.skyline.wallpaper.R;

/**
 * Interstitial provider over the Appodeal SDK; the configured app key becomes the title.
 */
public final class AppodealAds extends AdBase {

    public static class InterstitialLoader extends PromoWithHolder{

        public InterstitialLoader(Context context) {
            super(context);
        }

        @Override
        public PromoFull createHolder() {
            InterstitialAdWrapper wrapper = new InterstitialAdWrapper(context);
            wrapper.setListener(listener);
            wrapper.setTitle(getTitle());
            return wrapper;
        }

        @Override
        protected String getTitle() {
            // Every slot reads the same app key.
            return readString("a_k", R.string.ak);
        }

        @Override
        public PromoCore createPromo() {
            return createHolder();
        }
    }

    /**
     * The SDK holds a single interstitial, so isReady and show act on the most recent load.
     */
    public static class InterstitialAdWrapper extends PromoFull {

        public InterstitialAdWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean isReady() {
            return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
        }

        @Override
        public void load() {
            // The callbacks are set before initialize, so they hear the load's answer.
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    try {
                        // Listener exceptions are swallowed so they never reach the ads SDK
                        // callback.
                        listener.onAdLoaded(InterstitialAdWrapper.this);
                    }catch(Exception ex){}
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    try {
                        listener.onAdFailed(InterstitialAdWrapper.this);
                    }catch(Exception ex){}
                }

                @Override
                public void onInterstitialShown() {
                    try {
                        listener.onAdOpened(InterstitialAdWrapper.this);
                    }catch(Exception ex){}
                }

                @Override
                public void onInterstitialClicked() {
                    try {
                        listener.onAdClicked(InterstitialAdWrapper.this);
                    }catch(Exception ex){}
                }

                @Override
                public void onInterstitialClosed() {
                    try {
                        listener.onAdClosed(InterstitialAdWrapper.this);
                    }catch(Exception ex){}
                }
            });

            // context must be an Activity, otherwise this cast throws ClassCastException; title
            // holds the app key.
            Appodeal.initialize((Activity)context, title, Appodeal.INTERSTITIAL);
        }

        @Override
        public void show(Activity activity) {
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
    }
}
