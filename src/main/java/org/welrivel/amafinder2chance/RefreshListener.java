package org.welrivel.amafinder2chance;

import android.view.View;

class RefreshListener implements View.OnClickListener {

    final AComparePrices activity;

    RefreshListener(AComparePrices activity) {
        this.activity = activity;
    }

    /**
     * Each click opens the favourites with this product and the maximum price typed.
     */
    public void onClick(View v) {
        this.activity.openFavorites();
    }
}
