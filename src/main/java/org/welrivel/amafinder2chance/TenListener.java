package org.welrivel.amafinder2chance;

import android.view.View;

class TenListener implements View.OnClickListener {

    final AFavorites activity;

    TenListener(AFavorites activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Passes the fixed slot number 10. Each row has its own listener class.
        this.activity.removeFavorite(10);
    }
}
