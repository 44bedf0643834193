// Stand-in for the ad SDK's interstitial handle that the app's InterstitialHelper holds: the
// real SDK is not served here.
package com.google.android.gms.ads;

public class f {

    /** Shows the ad; the stand-in has none to show. */
    public void c() {
    }
}
