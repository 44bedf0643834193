/*
 * When the attached view is clicked, it removes favourite 9 through AFavorites.removeFavorite.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot9ClearListener implements View.OnClickListener {

    final AFavorites activity;

    FavoriteSlot9ClearListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.removeFavorite(9);
    }
}
