package org.welrivel.amafinder2chance;

class FavoritesAdListener extends org.welrivel.amafinder2chance.AdListener {
    final AFavorites activity;

    FavoritesAdListener(AFavorites activity) {
        this.activity = activity;
    }

    /**
     * Restarts the favourites activity.
     */
    public void a() {
        this.activity.restartActivity();
    }

    /**
     * Shows the activity's interstitial.
     */
    public void d() {
        this.activity.showInterstitial();
    }
}
