/*
 * Routes every link the AWebView page tries to follow, using the view's current country and store.
 * Product pages ("/dp/") open price comparison by ASIN. Offer-listing pages reload inside the same
 * view. Any other URL opens comparison by URL.
 */
package org.welrivel.amafinder2chance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.welrivel.ads.Logger;

class OfferWebViewClient extends WebViewClient {
	OfferWebViewClient(AWebView view) {
		super();
		this.view = view;
	}

	final AWebView view;

	@Override
	public boolean shouldOverrideUrlLoading(WebView wv, String url) {
		// las paginas de ofertas y de producto se tratan aparte; el resto se envia a comparar precios
		if((url.contains("/offer-listing/"))||(url.contains("/dp/"))) {
			// Tested first, so a URL that contains both markers is treated as a product page.
			if(url.contains("/dp/")){
				Logger.getInstance().log("Enviamos a comparar tablet " + url);
				view.openComparePricesByAsin(url, view.country, view.store);
			} else{
				Logger.getInstance().log("shouldOverrideUrlLoading " + url);
            	view.reloadWebView(url, view.country, view.store);
			}
        }
        else {
        Logger.getInstance().log("Enviamos a comparar " + url);
    	
        view.openComparePricesByUrl(url, view.country, view.store);
        
        }
        // Returning true stops the WebView from loading the URL itself, so only the routing above
        // happens.
        return true;
	}
}
