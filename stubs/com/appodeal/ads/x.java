// Stand-in for an Appodeal SDK internal (com.appodeal.ads.x): a network's entry, holding its
// name, permissions and instance (null when its classes are missing).
package com.appodeal.ads;

public class x {
    private final String name;
    private final String[] permissions;
    private final y network;

    public x(String name, String[] permissions, y network) {
        this.name = name;
        this.permissions = permissions;
        this.network = network;
    }
}
