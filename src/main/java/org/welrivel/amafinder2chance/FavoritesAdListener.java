/*
 * Ties an ad's events to AFavorites: a loaded ad displays the interstitial, and closing it
 * restarts the activity.
 */
package org.welrivel.amafinder2chance;

class FavoritesAdListener extends com.google.android.gms.ads.AdListener {
    final AFavorites activity;

    FavoritesAdListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        this.activity.restartActivity();
    }

    public void onAdLoaded() {
        this.activity.displayInterstitial();
    }
}
