package com.caltalor;

/**
 * Receives the events of an ad; every method does nothing, except onAdLoaded, which calls
 * onReady.
 */
public class ListenerBase {

    public void onReady(AdBase.PromoCore promo) throws Exception {
    }

    public void onAdLoaded(AdBase.PromoCore promo) throws Exception {
        onReady(promo);
    }

    public void onAdOpened(AdBase.PromoCore promo) throws Exception {
    }

    public void onAdClosed(AdBase.PromoCore promo) throws Exception {
    }

    public void onAdClicked(AdBase.PromoCore promo) throws Exception {
    }

    public void onAdFailed(AdBase.PromoCore promo) throws Exception {
    }
}
