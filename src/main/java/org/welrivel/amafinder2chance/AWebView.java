/*
 * Shows a web page in a WebView whose URL, country and store come from intent extras, falling back
 * to "es" and "amazon" when an extra is absent. Page handling goes to an OfferWebViewClient built
 * with this activity. The package-private helpers extract an ASIN from a URL and open
 * AComparePrices with it and the search choices, or start a fresh AWebView on the same URL when
 * extraction returns the "recargar" marker. The settings enable JavaScript and disable file and
 * content access before loading.
 */
package org.welrivel.amafinder2chance;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.welrivel.ads.Logger;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;

/**
 * Activity que contiene al WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AWebView extends Activity{
	private WebView webView;
	private String currentUrl = null;
	String country = "es";
	String store = "amazon";

	/**
	 * Uses AmazonUtils.extractAsin; it always returns true, whether it opened the comparison
	 * screen or reloaded.
	 */
	final boolean openComparePricesByUrl(String currentUrl, String paisBusqueda, String tiendaBusqueda) {
		String asinExtraido = AmazonUtils.extractAsin(currentUrl);
		if (!(asinExtraido.equalsIgnoreCase("recargar"))) {
			Intent intent = new Intent(this, AComparePrices.class);
			intent.putExtra("ASIN", asinExtraido);
			intent.putExtra("PAISBUSQUEDA", paisBusqueda);
			intent.putExtra("TIENDABUSQUEDA", tiendaBusqueda);
			startActivity(intent);
		} else {
			reloadWebView(currentUrl, paisBusqueda, tiendaBusqueda);
		}
		return true;
	}

	/**
	 * Same as openComparePricesByUrl except the ASIN comes from AmazonUtils.extractDpAsin.
	 */
	final boolean openComparePricesByAsin(String currentUrl, String paisBusqueda, String tiendaBusqueda) {
		String asinExtraido = AmazonUtils.extractDpAsin(currentUrl);
		if (!(asinExtraido.equalsIgnoreCase("recargar"))) {
			Intent intent = new Intent(this, AComparePrices.class);
			intent.putExtra("ASIN", asinExtraido);
			intent.putExtra("PAISBUSQUEDA", paisBusqueda);
			intent.putExtra("TIENDABUSQUEDA", tiendaBusqueda);
			startActivity(intent);
		} else {
			reloadWebView(currentUrl, paisBusqueda, tiendaBusqueda);
		}
		return true;
	}

	/**
	 * A new AWebView is started with the same extras instead of reloading in place, so the current
	 * instance stays on the back stack.
	 */
	final boolean reloadWebView(String currentUrl, String paisBusqueda, String tiendaBusqueda) {
		Intent intent = new Intent(this, AWebView.class);
		intent.putExtra("URL", currentUrl);
		intent.putExtra("PAISBUSQUEDA", paisBusqueda);
		intent.putExtra("TIENDABUSQUEDA", tiendaBusqueda);
		startActivity(intent);
		return true;
	}

	/**
	 * setAllowContentAccess only exists from API 11, so the runtime check guards older devices and
	 * the annotation silences lint.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void configureContentAccess(WebSettings webSettings) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setAllowContentAccess(false);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.awebview);

		webView = (WebView) findViewById(R.id.awebview);
		webView.setWebViewClient(new OfferWebViewClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setAllowFileAccess(false);
		configureContentAccess(webSettings);

		// Each extra replaces its field only when present; without extras currentUrl keeps its
		// null default and country and store stay "es" and "amazon".
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("URL") != null)
			{currentUrl = getIntent().getExtras().getString("URL");}
			if (getIntent().getExtras().getString("PAISBUSQUEDA") != null) {country = getIntent().getExtras().getString("PAISBUSQUEDA");}
			if (getIntent().getExtras().getString("TIENDABUSQUEDA") != null) {store = getIntent().getExtras().getString("TIENDABUSQUEDA");}
		}

		webView.loadUrl(currentUrl);
		Logger.getInstance(this).logOnCreate();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_activity_actions, menu);

		// Cargamos los intents en este activity.
		menu.findItem(R.id.action_search).setIntent(new Intent(this, ASearch.class));
		menu.findItem(R.id.action_info).setIntent(new Intent(this, AInfo.class));
		menu.findItem(R.id.action_favorites).setIntent(new Intent(this, AFavorites.class));
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_search:
			// Search and info finish this page before starting their target, while favorites
			// leaves it on the back stack.
			case R.id.action_info:
				finish();
				startActivity(item.getIntent());
				break;
			case R.id.action_favorites:
				startActivity(item.getIntent());
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		// Consumir evento de selección de menú.
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.getInstance(this).logOnRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.getInstance(this).logOnResume();
	}
}
