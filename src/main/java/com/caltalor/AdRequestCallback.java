/*
 * Callback that receives a created promo; its handler may throw any exception.
 */
package com.caltalor;

public interface AdRequestCallback {
    public void onRequest(AdBase.PromoCore promo) throws Exception;
}
