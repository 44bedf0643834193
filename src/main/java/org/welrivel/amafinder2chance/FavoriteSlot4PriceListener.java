package org.welrivel.amafinder2chance;

import android.view.View;

/**
 * Saves favourite 4's typed price; empty or non-numeric text leaves the saved one.
 */
class FavoriteSlot4PriceListener implements View.OnClickListener {
	
	final AFavorites af;
	FavoriteSlot4PriceListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// cuarto favorito
		try {
			int precio = Integer.parseInt(af.priceEdit4.getText().toString());
			af.updatePrice(4, precio);	
		} catch (NumberFormatException e) {
		}
	}
}
