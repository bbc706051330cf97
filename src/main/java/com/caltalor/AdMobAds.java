/*
 * Wraps Google Mobile Ads banners and interstitials behind the AdBase promo types. BannerLoader
 * and InterstitialLoader are the loaders the factory finds by reflection. Each picks an ad unit id
 * from its slot, hands it as the title to the ad object it creates, and passes on its listener.
 * BannerAdView turns that id into an AdView that starts loading as soon as its view is built.
 * InterstitialAdWrapper loads into one static InterstitialAd and reports each SDK callback to the
 * listener. Every request registers the entries of R.array.devices as test devices.
 */
package com.caltalor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldazo.sunrise.skyline.wallpaper.R;

@Deprecated
public final class AdMobAds extends AdBase {

    /**
     * Loader for slots that want an inline view; createPromo and createAction both return a fresh
     * BannerAdView carrying this loader's listener.
     */
    public static class BannerLoader extends PromoWithAction{

        public BannerLoader(Context context) {
            super(context);
        }

        @Override
        public PromoView createAction() {
            BannerAdView bannerView = new BannerAdView(context);
            bannerView.setListener(listener);

            // The title becomes the ad unit id when BannerAdView.createView builds its AdView.
            bannerView.setTitle(getTitle());
            return bannerView;
        }

        @Override
        protected String getTitle() {
            // Slot 2 reads the first banner key, every other slot the second.
            if (slot == 2) {
                return readString("a_i1", R.string.b1);
            }else{
                return readString("a_i2", R.string.b2);
            }
        }

        @Override
        public PromoCore createPromo() {
            return createAction();
        }
    }

    public static class BannerAdView extends PromoView {
        private AdView bannerView;

        public BannerAdView(Context context) {
            super(context);
        }

        @Override
        public View createView(){
            // Each call builds a new AdView and replaces the field, so only the most recently
            // built view is kept here.
            bannerView  = new AdView(context);
            bannerView.setAdUnitId(title);
            bannerView.setAdSize(AdSize.SMART_BANNER);

            AdRequest.Builder builder =  new AdRequest.Builder();
            // Each string in R.array.devices is added as a test device; an empty array adds none.
            String[] devices = context.getResources().getStringArray(R.array.devices);
            for(String device: devices){
                builder.addTestDevice(device);
            }
            
            final AdRequest request = builder.build();

            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            // Loading starts here, before the caller has attached the returned view anywhere.
            bannerView.loadAd(request);
            return bannerView;
        }
    }

    /**
     * Loader for full-screen slots; createPromo returns a new InterstitialAdWrapper carrying the
     * listener and the ad unit id from getTitle.
     */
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
            // Slot 0 reads the first interstitial key; slots 1 and 6, the other slots the factory
            // sends to holder loaders, read the second.
            if (slot == 0){
                return readString("a_i1", R.string.i1);
            }else{
                return readString("a_i2", R.string.i2);
            }
        }

        @Override
        public PromoCore createPromo() {
            return createHolder();
        }
    }

    /**
     * Shared by every InterstitialAdWrapper: each load replaces it, so isReady and show on any
     * wrapper see the most recently loaded ad.
     */
    private static InterstitialAd interstitialAd;

    public static class InterstitialAdWrapper extends PromoFull {

        /**
         * True from onAdOpened until the ad closes, fails to load or leaves the app; show does
         * nothing while it is set.
         */
        private boolean adShowing = false;

        public InterstitialAdWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean isReady() {
            return interstitialAd != null && interstitialAd.isLoaded();
        }

        @Override
        public void load() {
            // context must be an Activity, or this cast and the runOnUiThread cast below throw
            // ClassCastException.
            interstitialAd = new InterstitialAd((Activity)context);
            interstitialAd.setAdUnitId(title);

            AdRequest.Builder builder =  new AdRequest.Builder();
            String[] devices = context.getResources().getStringArray(R.array.devices);
            for(String device: devices){
                builder.addTestDevice(device);
            }
            final AdRequest request = builder.build();

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The load call and the listener set-up both run on the Activity's UI thread;
                    // the request itself is built on the caller's thread.
                    interstitialAd.loadAd(request);

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            adShowing = false;
                            // Listener exceptions are swallowed so they never propagate back into
                            // the ad SDK's callback.
                            try {
                                listener.onAdClosed(InterstitialAdWrapper.this);
                            }catch(Exception ex){}
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            adShowing = false;
                            try {
                                listener.onAdFailed(InterstitialAdWrapper.this);
                            }catch(Exception ex){}
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();

                            adShowing = false;

                            try {
                                // Leaving the app through the ad is reported to the listener as a
                                // click.
                                listener.onAdClicked(InterstitialAdWrapper.this);
                            }catch(Exception ex){}
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            adShowing = true;
                            try {
                                listener.onAdOpened(InterstitialAdWrapper.this);
                            }catch(Exception ex){}
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                listener.onAdLoaded(InterstitialAdWrapper.this);
                            }catch(Exception ex){}
                        }
                    });
                }
            });
        }

        @Override
        public void show(Activity fullActivity) {
            ((Activity)this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // These checks run on the UI thread at the moment of showing, and the UI
                    // thread used is this.context's, not fullActivity's.
                    if(interstitialAd != null && interstitialAd.isLoaded() && !adShowing) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }
}
