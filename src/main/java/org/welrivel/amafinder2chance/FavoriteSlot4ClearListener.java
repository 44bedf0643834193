/*
 * Click handler that deletes favourite slot 4 by calling removeFavorite(4) on the AFavorites
 * screen passed to its constructor.
 */
package org.welrivel.amafinder2chance;

import android.view.View;

class FavoriteSlot4ClearListener implements View.OnClickListener { 
	final AFavorites af;
	FavoriteSlot4ClearListener(AFavorites af) {
		this.af = af;
	}

	@Override
	public void onClick(View arg0) {
		// borramos el cuarto favorito
		af.removeFavorite(4);
	}
}
