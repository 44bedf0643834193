package org.welrivel.amafinder2chance;

import android.view.View;

class TwoListener implements View.OnClickListener {

    final AFavorites activity;

    TwoListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Passes the fixed slot number 2. Each row has its own listener class.
        this.activity.removeFavorite(2);
    }
}
