package com.caltalor;

/**
 * Keeps strings by key
 *
 */
public interface ValueStore {

	public String getString(String key, String def);

	public void putString(String key, String value);

}
