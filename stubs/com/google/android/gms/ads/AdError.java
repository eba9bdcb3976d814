// Stand-in for the ad service's SDK, which no registry here serves and which is not rebuilt.
package com.google.android.gms.ads;

/** Why a full-screen ad could not be shown. */
public class AdError {
    public AdError(int code, String message, String domain) {
    }
}
