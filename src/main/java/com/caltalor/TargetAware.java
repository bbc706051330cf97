package com.caltalor;

/**
 * A source of results, dispatched through an {@link EventDispatcher}.
 */
public interface TargetAware {
}
