// Stand-in for an Appodeal SDK internal (com.appodeal.ads.utils.i): one entry of the debug
// networks' pick list.
package com.appodeal.ads.utils;

public class i {
    /** The entry's id. */
    public int a;
    String packageName;
    String name;
    String ecpm;

    /** The two flags are not used by the stand-in list. */
    public i(int id, String packageName, String name, String ecpm, boolean flag, boolean offer) {
        this.a = id;
        this.packageName = packageName;
        this.name = name;
        this.ecpm = ecpm;
    }
}
