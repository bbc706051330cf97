/*
 * Callback that hands a single int result to its receiver.
 */
package com.caltalor;

public interface IntCallback {
    public void onResult(int result);
}
