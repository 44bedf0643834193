package org.welrivel.amafinder2chance;

import android.view.View;

class EuropeRefreshListener implements View.OnClickListener {

    final AComparePricesEurope activity;

    EuropeRefreshListener(AComparePricesEurope activity) {
        this.activity = activity;
    }

    /**
     * Each click runs the European activity's own refresh.
     */
    public void onClick(View v) {
        this.activity.refresh();
    }
}
