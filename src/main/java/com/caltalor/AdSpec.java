package com.caltalor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for loaders that hand on to the first loader of a list they build.
 *
 */
public abstract class AdSpec {

	/**
	 * Hands on to the first holder loader that addItems yields, with this loader's listener and
	 * slot.
	 */
	public static abstract class ListAdGroup extends AdBase.PromoWithHolder {

		public ListAdGroup(Context context) {
			super(context);
		}

		/**
		 * Fills the given list and returns it.
		 */
		protected abstract List<AdBase.PromoWithHolder> addItems(List<AdBase.PromoWithHolder> list);

		@Override
		protected String getTitle() {
			return null;
		}

		/**
		 * The first loader's holder, null when addItems yields none.
		 */
		@Override
		public AdBase.PromoFull createHolder() {
			List<AdBase.PromoWithHolder> items = addItems(new ArrayList<AdBase.PromoWithHolder>());
			if (items.isEmpty()) return null;
			AdBase.PromoWithHolder first = items.get(0);
			first.setListener(listener);
			first.setSlot(slot);
			return first.createHolder();
		}

		@Override
		public AdBase.PromoCore createPromo() {
			return createHolder();
		}
	}

	/**
	 * Hands on to the first secondary loader that addItems yields, with this loader's listener
	 * and slot.
	 */
	public static abstract class SequenceAdSpec extends AdBase.PromoWithSecondary {

		public SequenceAdSpec(Context context) {
			super(context);
		}

		/**
		 * Fills the given list and returns it.
		 */
		protected abstract List<AdBase.PromoWithSecondary> addItems(List<AdBase.PromoWithSecondary> list);

		@Override
		protected String getTitle() {
			return null;
		}

		/**
		 * The first loader's secondary ad, null when addItems yields none.
		 */
		@Override
		public AdBase.PromoSecondary createSecondary() {
			List<AdBase.PromoWithSecondary> items = addItems(new ArrayList<AdBase.PromoWithSecondary>());
			if (items.isEmpty()) return null;
			AdBase.PromoWithSecondary first = items.get(0);
			first.setListener(listener);
			first.setSlot(slot);
			return first.createSecondary();
		}

		@Override
		public AdBase.PromoFull createHolder() {
			return createSecondary();
		}

		@Override
		public AdBase.PromoCore createPromo() {
			return createSecondary();
		}
	}

}
