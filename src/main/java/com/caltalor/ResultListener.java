package com.caltalor;

/**
 * Receives the answers a source can post through an {@link EventDispatcher}.
 */
public interface ResultListener {

	/**
	 * The source's offer was declined
	 */
	public void onDeclined(int whatId, TargetAware dataObject);

	/**
	 * The source's offer was accepted
	 */
	public void onAccepted(int whatId, TargetAware dataObject);
}
