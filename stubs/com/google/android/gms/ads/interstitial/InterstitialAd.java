// Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen ad. Every load succeeds, handed over on the main thread; showing one reports it
 * dismissed at once, as if the user had closed it. An ad loaded more than an hour ago has expired,
 * and showing it reports a failure instead.
 */
public class InterstitialAd {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MILLIS) {
            callback.onAdFailedToShowFullScreenContent(new AdError(
                    FullScreenContentCallback.ERROR_CODE_NOT_READY, "The ad has expired.", "stand-in"));
            return;
        }
        callback.onAdDismissedFullScreenContent();
    }
}
