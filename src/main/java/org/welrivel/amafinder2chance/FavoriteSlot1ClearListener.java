/*
 * When the attached view is clicked, it removes favourite 1 through AFavorites.removeFavorite.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot1ClearListener implements View.OnClickListener {

    final AFavorites activity;

    FavoriteSlot1ClearListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.removeFavorite(1);
    }
}
