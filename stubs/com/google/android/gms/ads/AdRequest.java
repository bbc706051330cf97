// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request; its builder accepts test
// devices and ignores them.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
