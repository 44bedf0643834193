/*
 * When the attached view is clicked, it removes favourite 2 through AFavorites.removeFavorite.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot2ClearListener implements View.OnClickListener {

    final AFavorites activity;

    FavoriteSlot2ClearListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.removeFavorite(2);
    }
}
