// Stand-in for the Appodeal SDK's com.appodeal.ads.InterstitialCallbacks (the callbacks that
// AppodealAds registers).
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();
}
