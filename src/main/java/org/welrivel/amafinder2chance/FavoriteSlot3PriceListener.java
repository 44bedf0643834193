package org.welrivel.amafinder2chance;

import android.view.View;

/**
 * Saves favourite 3's typed price; empty or non-numeric text leaves the saved one.
 */
class FavoriteSlot3PriceListener implements View.OnClickListener {
	
	final AFavorites af;
	FavoriteSlot3PriceListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// tercer favorito
		try {
			int precio = Integer.parseInt(af.priceEdit3.getText().toString());
			af.updatePrice(3, precio);					
		} catch (NumberFormatException e) {
		}
	}
}
