package com.caltalor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the results of subscribed sources to the listeners added under the same id.
 */
public class EventDispatcher {

	private final Map<TargetAware, Integer> sources = new HashMap<TargetAware, Integer>();
	private final Map<Integer, List<ResultListener>> listeners = new HashMap<Integer, List<ResultListener>>();

	/**
	 * Posts the source's results under whatId
	 */
	public void subscribe(TargetAware source, int whatId) {
		sources.put(source, whatId);
	}

	/**
	 * Adds a listener for the results posted under whatId
	 */
	public void addListener(ResultListener listener, int whatId) {
		listenersOf(whatId).add(listener);
	}

	/**
	 * Calls onDeclined on every listener under the source's id
	 */
	public void dispatchDeclined(TargetAware source) {
		int whatId = sources.get(source);
		for (ResultListener listener : listenersOf(whatId)) {
			listener.onDeclined(whatId, source);
		}
	}

	/**
	 * Calls onAccepted on every listener under the source's id
	 */
	public void dispatchAccepted(TargetAware source) {
		int whatId = sources.get(source);
		for (ResultListener listener : listenersOf(whatId)) {
			listener.onAccepted(whatId, source);
		}
	}

	private List<ResultListener> listenersOf(int whatId) {
		List<ResultListener> list = listeners.get(whatId);
		if (list == null) {
			list = new ArrayList<ResultListener>();
			listeners.put(whatId, list);
		}
		return list;
	}
}
