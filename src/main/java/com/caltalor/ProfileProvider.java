package com.caltalor;

import android.content.Context;

/**
 * Gives the loader of an ad slot.
 */
public interface ProfileProvider {
    public AdBase.PromoBase loadProfile(Context context, int slot) throws Exception;
}
