/*
 * Two list sources read a digit string from the "cmci" setting, falling back to R.string.cMCI, and
 * turn it into an int array. Each appends the list built from those digits to the list passed in.
 * ImageAdListSource feeds a list of holder promos, and TextAdListSource feeds one of secondary
 * promos.
 */
package com.caltalor;

import android.content.Context;

import com.raldazo.sunrise.skyline.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class PromoAdSources extends AdSpec{

	public static class ImageAdListSource extends AdSpec.ListAdGroup {

		public ImageAdListSource(Context context) {
			super(context);
		}

		@Override
		protected List<AdBase.PromoWithHolder> addItems(List<AdBase.PromoWithHolder> promos) {

			// Appends to the list it was given and returns that same list.
			promos.addAll(newList(parseDigits(getCodeString())));

			return promos;
		}

		/**
		 * Each char becomes its digit; a non-digit leaves 0 in its place, so "3a1" gives [3, 0,
		 * 1].
		 */
		int[] parseDigits(String code){
			char[] chars = code.toCharArray();
			int[] digits = new int[chars.length];
			for(int i = 0; i < chars.length; i++){
				try {
					digits[i] = Integer.parseInt(String.valueOf(chars[i]));

				}catch(NumberFormatException ex){ }
			}

			return digits;
		}

		List<AdBase.PromoWithHolder> newList(int[] codes){

			// codes.length is only the initial capacity of the new list.
			List<AdBase.PromoWithHolder> newList = new ArrayList<>(codes.length);

			new AdProviderFactory();

			return newList;
		}

		private String getCodeString(){
			return readString("cmci", R.string.cMCI);
		}
	}

	public static class TextAdListSource extends AdSpec.SequenceAdSpec {

		public TextAdListSource(Context context) {
			super(context);
		}

		@Override
		protected String getTitle() {
			return null;
		}

		@Override
		protected List<AdBase.PromoWithSecondary> addItems(List<AdBase.PromoWithSecondary> promos) {

			promos.addAll(newList(parseDigits(getCodeString())));

			return promos;
		}

		/**
		 * Same digit parsing as ImageAdListSource: "7x" gives [7, 0].
		 */
		int[] parseDigits(String code){
			char[] chars = code.toCharArray();
			int[] digits = new int[chars.length];
			for(int i = 0; i < chars.length; i++){
				try {
					digits[i] = Integer.parseInt(String.valueOf(chars[i]));

				}catch(NumberFormatException ex){ }
			}

			return digits;
		}

		List<AdBase.PromoWithSecondary> newList(int[] codes){

			List<AdBase.PromoWithSecondary> newList = new ArrayList<>(codes.length);

			return newList;
		}

		private String getCodeString(){
			return readString("cmci", R.string.cMCI);
		}
	}
}
