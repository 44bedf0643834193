// Stand-in for the ad SDK's banner size: the real SDK is not served here.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
