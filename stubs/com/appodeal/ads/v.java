// Stand-in for an Appodeal SDK internal (com.appodeal.ads.v): checks that a network's required
// classes are present.
package com.appodeal.ads;

public class v {
    /** True when every named class loads with Class.forName. */
    public static boolean a(String[] classNames) {
        for (String className : classNames) {
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
