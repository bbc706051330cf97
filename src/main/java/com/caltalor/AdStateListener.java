/*
 * Listener told when a TargetAware ad opens and when it closes.
 */
package com.caltalor;

public interface AdStateListener {
    public void onAdOpen(TargetAware ad);
    public void onAdClose(TargetAware ad);
}
