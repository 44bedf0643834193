package org.welrivel.amafinder2chance;

import android.view.View;

/**
 * Saves favourite 2's typed price; empty or non-numeric text leaves the saved one.
 */
class FavoriteSlot2PriceListener implements View.OnClickListener { 
	final AFavorites af;
	FavoriteSlot2PriceListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// segundo favorito
		try {
			int precio = Integer.parseInt(af.priceEdit2.getText().toString());
			af.updatePrice(2, precio);
		} catch (NumberFormatException e) {
		}
	}
}
