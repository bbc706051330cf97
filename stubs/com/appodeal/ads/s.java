// Stand-in for an Appodeal SDK internal (com.appodeal.ads.s): the rewarded-video networks'
// configurations by network index, and the ad picked from the debug list.
package com.appodeal.ads;

import java.util.ArrayList;

public class s {
    /** Per network index, its configuration. */
    public static ArrayList<z> j = new ArrayList<z>();

    public static int pickedId;
    public static boolean pickedFlag;
    public static int pickedNetwork;

    /** Keeps the pick: the ad's id, the flag and the network index. */
    public static void a(int id, boolean flag, int network) {
        pickedId = id;
        pickedFlag = flag;
        pickedNetwork = network;
    }
}
