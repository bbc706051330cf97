// Stand-in for an Appodeal SDK internal (com.appodeal.ads.z): a network's configuration, whose
// field a holds the network's ad JSON objects.
package com.appodeal.ads;

import org.json.JSONObject;

import java.util.ArrayList;

public class z {
    public ArrayList<JSONObject> a = new ArrayList<JSONObject>();
}
