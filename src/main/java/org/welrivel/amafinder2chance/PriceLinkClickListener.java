/*
 * Click handler that builds the buy page for the AComparePrices screen's search country and ASIN
 * with AmazonUtils.buildBuyUrl. It opens that page in whatever app handles ACTION_VIEW for the
 * URI.
 */
package org.welrivel.amafinder2chance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.welrivel.amafinder2chance.amazon.AmazonUtils;

class PriceLinkClickListener implements View.OnClickListener {
	final AComparePrices prices;

	PriceLinkClickListener(AComparePrices prices) {
		this.prices = prices;
	}

	@Override
	public void onClick(View arg0) {
		Uri uri = AmazonUtils.buildBuyUrl(prices.paisBusqueda, prices.asin);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		prices.startActivity(intent);
	}
}
