package com.caltalor;

/**
 * Receives the two results a source can post through an {@link EventDispatcher}.
 */
public interface ResultListener {

	/**
	 * The source's first result (e.g. an offer declined)
	 */
	public void onFirst(int whatId, TargetAware dataObject);

	/**
	 * The source's second result (e.g. an offer accepted)
	 */
	public void onSecond(int whatId, TargetAware dataObject);
}
