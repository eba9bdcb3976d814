// Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

/** Told when a full-screen ad closes. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
