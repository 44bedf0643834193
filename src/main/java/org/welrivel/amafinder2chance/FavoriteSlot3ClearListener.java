/*
 * Click handler that deletes favourite slot 3 by calling removeFavorite(3) on the AFavorites
 * screen passed to its constructor.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot3ClearListener implements View.OnClickListener { 
	final AFavorites af;
	FavoriteSlot3ClearListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// borramos el tercer favorito
		af.removeFavorite(3);
	}
}
