/*
 * On click, builds the buy link for the "it" marketplace from the activity's asin field and opens
 * it with an ACTION_VIEW intent.
 */
package org.welrivel.amafinder2chance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.welrivel.amafinder2chance.amazon.AmazonUtils;

class ItalyLinkListener implements View.OnClickListener {

    final AComparePricesEurope activity;

    ItalyLinkListener(AComparePricesEurope activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Uri uri = AmazonUtils.buildBuyUrl("it", this.activity.asin);
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
