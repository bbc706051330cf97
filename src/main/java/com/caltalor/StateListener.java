package com.caltalor;

/**
 * Told when the screen's mode changes.
 */
public interface StateListener {
	public void onStateChanged(Enum mode);
}
