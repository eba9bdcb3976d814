// Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

/** Told when a full-screen ad closes, or could not be shown. */
public abstract class FullScreenContentCallback {
    public static final int ERROR_CODE_NOT_READY = 2;

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
