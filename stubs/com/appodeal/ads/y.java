// Stand-in for an Appodeal SDK internal (com.appodeal.ads.y): the base of an ad network, with
// the four methods the debug networks override.
package com.appodeal.ads;

import android.app.Activity;

public abstract class y {
    /** Loads (for the debug networks: shows the pick list) for a network index and request. */
    public abstract void a(Activity activity, int network, int requestId);

    public abstract void a(Activity activity, int requestId);

    public abstract boolean c();

    public abstract boolean d();
}
