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
		String searchUrl = AmazonUtils.formatSearchUrl(search.keywordsEdit.getText().toString(), search.pctOffEdit.getText().toString(),  search.searchCountry, search.searchDomain);
		// The same searchCountry and searchDomain build the URL and go to openResults, so the
		// results stay tied to one marketplace.
		search.openResults(searchUrl, search.searchCountry, search.searchDomain);
	}
}
