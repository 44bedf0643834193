/*
 * Click handler that deletes favourite slot 5 by calling removeFavorite(5) on the AFavorites
 * screen passed to its constructor.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot5ClearListener implements View.OnClickListener { 
	final AFavorites af;
	FavoriteSlot5ClearListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// borramos el quinto favorito
		af.removeFavorite(5);
	}
}
