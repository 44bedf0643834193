/*
 * On click, opens with an ACTION_VIEW intent the link that AmazonUtils.buildUsedOfferUrl builds
 * from the activity's paisBusqueda, asin and tienda fields, read at click time.
 */
package org.welrivel.amafinder2chance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.welrivel.amafinder2chance.amazon.AmazonUtils;

class OpenStoreListener implements View.OnClickListener {
    final AComparePrices activity;

    OpenStoreListener(AComparePrices activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Uri uri = AmazonUtils.buildUsedOfferUrl(this.activity.paisBusqueda, this.activity.asin, this.activity.tienda);
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
