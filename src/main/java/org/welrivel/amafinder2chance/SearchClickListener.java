package org.welrivel.amafinder2chance;

import android.view.View;

import org.welrivel.amafinder2chance.amazon.AmazonUtils;

/**
 * Listener al pulsar el botón de buscar.
 *
 */
class SearchClickListener implements View.OnClickListener { 
	final ASearch search;
	SearchClickListener(ASearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View arg0) {
		// Arma el search Url con los argumentos.
		String searchUrl = AmazonUtils.formatSearchUrl(search.discountInput.getText().toString(), search.articleInput.getText().toString(),  search.country, search.store);
		// The same country and store build the URL and go to openWebView, so the
		// results stay tied to one marketplace.
		search.openWebView(searchUrl, search.country, search.store);
	}
}
