package com.caltalor;

/**
 * Implements all listener methods with an empty body,
 * so subclasses only override the methods they need
 *
 */
public class EmptyListener implements ResultListener {

	/**
	 * Override this method
	 */
	@Override
	public void onAccepted(int whatId, TargetAware dataObject) {
	}

	/**
	 * Override this method
	 */
	@Override
	public void onDeclined(int whatId, TargetAware dataObject) {
	}
	
}
