/*
 * When the attached view is clicked, it removes favourite 10 through AFavorites.removeFavorite.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot10ClearListener implements View.OnClickListener {

    final AFavorites activity;

    FavoriteSlot10ClearListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.removeFavorite(10);
    }
}
