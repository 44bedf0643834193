package org.welrivel.amafinder2chance;

import android.view.View;

class EuropeFollowClickListener implements View.OnClickListener {

    final AComparePricesEurope activity;

    EuropeFollowClickListener(AComparePricesEurope activity) {
        this.activity = activity;
    }

    /**
     * Each click opens the favourites with this product and the maximum price typed.
     */
    public void onClick(View v) {
        this.activity.openFavorites();
    }
}
