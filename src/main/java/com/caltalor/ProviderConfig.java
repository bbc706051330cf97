package com.caltalor;

import android.content.Context;

import com.caltalor.AdMobAds.InterstitialLoader;

import java.util.List;

/**
 * This the reusable class for adding ad providers.
 * And for this application we add the InterstitialLoader ad provider.
 *
 */
public class ProviderConfig extends AdSpec {
	
	/**
	 * Default builder class for the provider related to the application
	 */
	public static class Builder extends ListAdGroup {
		
		public Builder(Context context) {
			super(context);
		}
		
		/**
		 * Appends to the list it is given and returns that same list, so providers already added
		 * are kept.
		 */
		@Override
		protected List<AdBase.PromoWithHolder> addItems(List<AdBase.PromoWithHolder> list) {
			list.add(new InterstitialLoader(context));
			return list;
		}
		
	}

}
