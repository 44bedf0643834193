// Stand-in for the ad SDK's banner size: the real SDK is not served here.
package com.google.android.gms.ads;

public final class AdSize {

    /** The banner size. */
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
