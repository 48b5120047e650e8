// Stand-in for Google Mobile Ads' request, an ad service that is not rebuilt: it carries nothing.
// Builder.b(String) names a test device, a() builds.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder b(String testDevice) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
