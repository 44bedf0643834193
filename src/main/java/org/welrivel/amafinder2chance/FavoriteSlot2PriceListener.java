package org.welrivel.amafinder2chance;

import android.view.View;

/**
 * Saves favourite 2's typed price; empty or non-numeric text makes parseInt throw.
 */
class FavoriteSlot2PriceListener implements View.OnClickListener { 
	final AFavorites af;
	FavoriteSlot2PriceListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// segundo favorito
		int precio = Integer.parseInt(af.priceEdit2.getText().toString());
		af.updatePrice(2, precio);
	}
}
