package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot7PriceListener implements View.OnClickListener {

    final AFavorites activity;

    FavoriteSlot7PriceListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Empty, non-numeric or out-of-int-range text leaves the saved price as it is.
        try {
            int value = Integer.parseInt(this.activity.priceEdit7.getText().toString());
            this.activity.updatePrice(7, value);
        } catch (NumberFormatException e) {
        }
    }
}
