package org.welrivel.amafinder2chance;

import android.view.View;

class RefreshListener implements View.OnClickListener {

    final AComparePrices activity;

    RefreshListener(AComparePrices activity) {
        this.activity = activity;
    }

    /**
     * Each click runs the activity's own refresh.
     */
    public void onClick(View v) {
        this.activity.refresh();
    }
}
