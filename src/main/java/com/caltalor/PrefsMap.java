/*
 * Gives typed reads of the remote config that AdManager keeps and AdBase.readString queries by
 * key.
 */
package com.caltalor;

/**
 * Read access to typed settings
 *
 */
public interface PrefsMap {

	public String getString(String key, String def);

	public boolean getBoolean(String key, boolean def);

	public int getInt(String key, int def);

	public boolean isDefault();

	public int getInterval();

}
