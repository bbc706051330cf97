/*
 * Chooses and builds the promo loader for a numbered ad slot. loadProfile reads the slot's config
 * code from the AdManager store, falling back to an integer resource, and uses that code as an
 * index into providers. It then scans the chosen provider's nested classes for the first whose
 * type fits the slot and instantiates it by reflection with the Context. Store keys are rebuilt
 * from the encodedKey table by decodeString on every lookup. Bad codes and slots with no fitting
 * class end in an exception.
 */
package com.caltalor;

import android.content.Context;

import com.raldazo.sunrise.skyline.wallpaper.R;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdProviderFactory implements ProfileProvider {

    /**
     * Indexed by config code; null positions mean no provider for that code, and Arrays.asList
     * makes the list fixed in size.
     */
    public List<AdBase> providers;

    /**
     * Byte table that decodeString walks to build the store keys.
     */
    private static final byte[] encodedKey = new byte[] { 1, -27, 69, 105, 15, -31, 8, -23,
            16, 8, -24, 15, -30, 25, 28, 30 };

    private static int salt = 248;

	/**
	 * Pairs the integer resource giving a slot's default code with the store key that can override
	 * it.
	 */
	private class ProviderEntry{
		public int resId;
		public String key;
		
		private ProviderEntry(int resourceId, String settingName){
			this.resId = resourceId;
			this.key = settingName;
		}
	}
	
	public AdProviderFactory(){

        // Codes 1, 2 and 3 pick the test, Appodeal and AdMob providers; codes 0 and 4 to 7 hold
        // null.
        providers = Arrays.asList(
                null,
                new TestAdProvider(),
                new AppodealAds(),
                new AdMobAds(),
                null,
                null,
                null,
                null);
		
	}

	/**
	 * The slot is set after construction; loaders such as those in AdMobAds read it in getTitle,
	 * so it must be in place before createPromo.
	 */
	@Override
	public AdBase.PromoBase loadProfile(Context context, int slot) throws Exception{

		// For example a stored code of 3 selects AdMobAds, and slot 2 then yields its
		// BannerLoader.
		int code = getConfigValue(context, slot);
		AdBase.PromoBase profile = findProviderClass(context, getProvider(code), slot);

        profile.setSlot(slot);

		return profile;
	}

	private AdBase.PromoBase findProviderClass(Context context, AdBase spec, int slot) throws Exception{
		// A null spec, from a code whose providers entry is null, fails here with
		// NullPointerException; getDeclaredClasses promises no order, so when two nested classes
		// fit a slot the one returned is not fixed.
		Class<?>[] subs = spec.getClass().getDeclaredClasses();
		for(Class<?> clazz: subs){

			// Slots 0, 1 and 6 take a holder type that is not a secondary one, 2 and 3 an action
			// type, 5 a secondary type; slot 4 and any other slot match nothing.
			switch(slot) {
				case 0:
					if (AdBase.PromoWithHolder.class.isAssignableFrom(clazz) && !AdBase.PromoWithSecondary.class.isAssignableFrom(clazz)) {
                        return loadProvider(context, clazz.getName());
					}

					break;
				case 1:
					if (AdBase.PromoWithHolder.class.isAssignableFrom(clazz) && !AdBase.PromoWithSecondary.class.isAssignableFrom(clazz)) {
                        return loadProvider(context, clazz.getName());
					}

					break;
				case 2:
					if(AdBase.PromoWithAction.class.isAssignableFrom(clazz)){
                        return loadProvider(context, clazz.getName());
					}

					break;
				case 3:
					if (AdBase.PromoWithAction.class.isAssignableFrom(clazz)) {
                        return loadProvider(context, clazz.getName());
					}
					break;
				case 5:
					if (AdBase.PromoWithSecondary.class.isAssignableFrom(clazz)) {
                        return loadProvider(context, clazz.getName());
					}
					break;
				case 6:
					if (AdBase.PromoWithHolder.class.isAssignableFrom(clazz) && !AdBase.PromoWithSecondary.class.isAssignableFrom(clazz)) {
                        return loadProvider(context, clazz.getName());
					}
					break;
				default:
					break;
			}
		}
		
		// Reached when no nested class fits, for example slot 5 with AdMobAds, which declares no
		// secondary loader.
		throw new IllegalArgumentException();
	}

	private int getConfigValue(Context context, int slot){
		// The map and its decoded keys are rebuilt on every call; a slot outside 0 to 6 gets a
		// null entry and a NullPointerException in readConfigValue.
		return readConfigValue(context, buildEntries().get(slot));
	}

	private int readConfigValue(Context context, ProviderEntry entry){
		PrefsMap store = AdManager.getInstance(context).getStore();
		// Without a store the resource integer is the answer; with one, the stored int wins and
		// the resource is only the default for a missing key.
		if(store == null) return context.getResources().getInteger(entry.resId);
		return store.getInt(entry.key, context.getResources().getInteger(entry.resId));
	}

	/**
	 * Keys 0 to 6 each map a slot to its resource id and store key, and every string is built anew
	 * by decodeString.
	 */
	private Map<Integer, ProviderEntry> buildEntries(){
		HashMap<Integer, ProviderEntry> entries = new HashMap<>();
		entries.put(0,
        		new ProviderEntry(R.integer.si1,
                        decodeString(
                                (byte) (encodedKey[6] + 1),
                                (byte) encodedKey[0],
                                (byte) 10)));
        entries.put(1,
                new ProviderEntry(R.integer.si2,
                        decodeString(
                                (byte) (encodedKey[6] + 1),
                                (byte) encodedKey[0],
                                (byte) (encodedKey[0] + 2))));
        entries.put(2,
                new ProviderEntry(R.integer.sb1,
                        decodeString(
                                (byte) (encodedKey[6] + 1),
                                (byte) encodedKey[0],
                                (byte) (encodedKey[0] + 4))));
        entries.put(3,
                new ProviderEntry(R.integer.sb2,
                        decodeString(
                                (byte) (encodedKey[6] + 1),
                                (byte) encodedKey[0],
                                (byte) encodedKey[6])));
        entries.put(5,
                new ProviderEntry(R.integer.ss,
                        decodeString(
                                (byte) (encodedKey[6] + 1),
                                (byte) (encodedKey[0] - 1),
                                (byte)  encodedKey[0])));
        entries.put(4,
                new ProviderEntry(R.integer.ul,
                        decodeString(
                                (short) 10,
                                (byte) (encodedKey[0] - 1),
                                (byte) ((encodedKey[0] - 1) | 6))));
        entries.put(6,
                new ProviderEntry(R.integer.adi,
                        decodeString(
                                (byte) (encodedKey[0] - 1),
                                (byte) encodedKey[0],
                                (byte) (encodedKey[0] - 1))));
		return entries;
	}

	private AdBase getProvider(int configValue) throws Exception{
		// Accepts 0 to size minus 1, so 0 to 7 here; a code inside that range can still return
		// null.
		if(configValue >= providers.size() || configValue < 0) {
			throw new IllegalArgumentException();
			
		}		

        return providers.get(configValue);
	}

	private AdBase.PromoBase loadProvider(Context context, String name) throws Exception{
		// name comes from getName, so a nested class resolves by its binary Outer$Inner form.
		Class<?> clazz = Class.forName(name);
		// The loader must declare a constructor taking exactly one Context; without one this
		// throws NoSuchMethodException.
		Constructor<?> ctr = clazz.getDeclaredConstructor(Context.class);

		return (AdBase.PromoBase) ctr.newInstance(context);
	}

    // Decodes an obfuscated string from the key table.
    private static String decodeString(short seed, short size, byte offset) {
        // The output has size plus 2 bytes: the first is seed times 2 plus 97, and each later one
        // adds key[index] minus 25 to the previous value, reading the table upward from index 14
        // minus offset.
        int length = size + 2;
        int index = 14 - offset;
        int position = 0;
        int value = seed * 2 + 97;
        byte[] key = encodedKey;
        byte[] bytes = new byte[length];
        if (key == null) {
            int previous = index;
            index++;
            value = previous + value - 25;
        }
        while (true) {
            int current = position;
            position++;
            // Only the low 8 bits of value are kept for each byte.
            bytes[current] = (byte) value;
            if (position == length) {
                // The hibyte-0 String constructor maps each byte to the char of the same unsigned
                // value, and intern returns the pooled copy.
                return new String(bytes, 0).intern();
            }
            byte step = key[index];
            index++;
            value = value + step - 25;
        }
    }


}
