package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot1PriceListener implements View.OnClickListener {

    final AFavorites activity;

    FavoriteSlot1PriceListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Empty, non-numeric or out-of-int-range text leaves the saved price as it is.
        try {
            int value = Integer.parseInt(this.activity.priceEdit1.getText().toString());
            this.activity.updatePrice(1, value);
        } catch (NumberFormatException e) {
        }
    }
}
