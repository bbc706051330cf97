package com.caltalor;

/**
 * Modes of the gallery screen. A mode's ordinal is its request code; na answers any request
 * code that is none of the others.
 */
public enum cz {
	na, zt, ob, ag
}
