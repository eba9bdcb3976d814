// Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

/** An ad request; the stand-in asks nothing of it. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
