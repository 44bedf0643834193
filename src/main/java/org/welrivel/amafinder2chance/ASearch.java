/*
 * Builds the search screen: two radio groups set the country domain suffix and store, two text
 * fields hold discount and article, and the search button hands this activity to a
 * SearchClickListener. The country and store fields are seeded from the checked radios in
 * onCreate, then kept current by onCheckedChanged. openWebView carries them to AWebView as extras.
 * The banner ad is created in onCreate and then paused, resumed and destroyed with the activity,
 * so those callbacks depend on onCreate having run first.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.welrivel.ads.Logger;

/**
 * Activity que engloba la pantalla principal de la App.
 * La pantalla inicial para configurar la busqueda.
 */
public class ASearch extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private static final String TAG = "afr." + ASearch.class.getSimpleName();

	/**
	 * Package-private and read or written by both radio helpers and the shared listener; country
	 * is a domain suffix such as "es" or "co.uk", store is "amazon" or "reacondicionado".
	 */
	String country, store;
	EditText discountInput, articleInput;
	private com.google.android.gms.ads.AdView adView;
	private LinearLayout adLayout;
	private Button searchButton;

	/**
	 * Maps the checked id to a domain suffix and also writes it to the country field; an id that
	 * matches no button, such as the -1 Android returns when nothing is checked, yields "es".
	 */
	private String countryFromRadio(RadioGroup radioGroup, int checkedId){
		country = "es";
		if (checkedId == R.id.radioButtonES) country = "es";
		if (checkedId == R.id.radioButtonFR) country = "fr";
		if (checkedId == R.id.radioButtonDE) country = "de";
		if (checkedId == R.id.radioButtonIT) country = "it";
		if (checkedId == R.id.radioButtonUK) country = "co.uk";
		if (checkedId == R.id.radioButtonIN) country = "in";
		if (checkedId == R.id.radioButtonJP) country = "co.jp";
		if (checkedId == R.id.radioButtonUSA) country = "com";
		return country;
	}

	/**
	 * Same scheme as countryFromRadio: any unmatched id falls back to "amazon", and the result is
	 * also stored in the store field.
	 */
	private String storeFromRadio(RadioGroup radioGroup, int checkedId){
		store = "amazon";
		if (checkedId == R.id.radioAMAZON) store = "amazon";
		if (checkedId == R.id.radioREACON) store = "reacondicionado";
		return store;
	}

	/**
	 * Packs the URL and search choices under the URL, PAISBUSQUEDA and TIENDABUSQUEDA keys that
	 * AWebView.onCreate reads back.
	 */
	protected void openWebView(String url, String paisBusqueda, String tiendaBusqueda) {
		Intent intent = new Intent().setClass(this, AWebView.class);
		intent.putExtra("URL", url);
		intent.putExtra("PAISBUSQUEDA", paisBusqueda);
		intent.putExtra("TIENDABUSQUEDA", tiendaBusqueda);
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioButtonES) country = "es";
		if (checkedId == R.id.radioButtonFR) country = "fr";
		if (checkedId == R.id.radioButtonDE) country = "de";
		if (checkedId == R.id.radioButtonIT) country = "it";
		if (checkedId == R.id.radioButtonUK) country = "co.uk";
		if (checkedId == R.id.radioButtonIN) country = "in";
		if (checkedId == R.id.radioButtonJP) country = "co.jp";
		if (checkedId == R.id.radioButtonUSA) country = "com";
		if (checkedId == R.id.radioAMAZON) store = "amazon";
		if (checkedId == R.id.radioREACON) store = "reacondicionado";
	}

	@Override
	public void onClick(View v) {
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate::"+toString());

		setContentView(R.layout.asearch);

		country = "es";
		
		// The service is started only when ServicioFavoritos.isRunning() reports false, so
		// returning to this screen does not start it again.
		if (!ServicioFavoritos.isRunning()){
			Log.i(TAG, "Iniciamos el service desde ASEARCH:" + toString());
			startService(new Intent(this, ServicioFavoritos.class));
		} else {
			Log.i(TAG, "El service YA ESTA INICIADO:" + toString());
		}

		RadioGroup rg1 = (RadioGroup) findViewById(R.id.radioGroup1);
		// Seeds country from whatever radio the layout already has checked, before any user
		// change.
		country = countryFromRadio(rg1, rg1.getCheckedRadioButtonId());
		Log.i(TAG, "paisBusqueda al entrar en la pantalla de busqueda: "
				+ country);
		// Registered after seeding, so the logs that follow still print the initial value; later
		// taps update the field through onCheckedChanged.
		rg1.setOnCheckedChangeListener(this);
		Log.i(TAG, "paisBusqueda al seleccionar otro radio: "
				+ country);
		RadioGroup rg2 = (RadioGroup) findViewById(R.id.radioGroup2);
		store = storeFromRadio(rg2, rg2.getCheckedRadioButtonId());
		Log.i(TAG, "tiendaBusqueda al entrar en la pantalla de busqueda: "
				+ store);
		rg2.setOnCheckedChangeListener(this);
		Log.i(TAG, "tiendaBusqueda al seleccionar otro radio: "
				+ store);
		this.discountInput = (EditText) findViewById(R.id.descuentoToSearch);		
		this.articleInput = (EditText) findViewById(R.id.articuloToSearch);

		// Si queremos obtener el view de esta activity con findViewById(), debemos hacerlo
		// despues de haber inflado el view! en el Activity.ONCREATE (lo que se hace cuando llamamos a setContentView().
		this.searchButton = (Button) findViewById(R.id.btnSearch);
		// The listener receives this activity rather than the field values, so it sees whatever
		// country, store and inputs hold at click time.
		this.searchButton.setOnClickListener(new SearchClickListener(this));

		// The banner is built in code and added to the layout's ad container, not declared in XML.
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        adLayout = (LinearLayout)findViewById(R.id.PubliLayoutSearch);
		adLayout.addView(adView);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item gets its target Intent here so onOptionsItemSelected can start it with
		// item.getIntent().
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_activity_actions, menu);

		// Cargamos los intents en este activity.
		menu.findItem(R.id.action_search).setIntent(new Intent(this, ASearch.class));
		menu.findItem(R.id.action_info).setIntent(new Intent(this, AInfo.class));
		menu.findItem(R.id.action_favorites).setIntent(new Intent(this, AFavorites.class));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {

		// Uses the adView made in onCreate; the banner is torn down before the superclass destroys
		// the activity.
		adView.destroy();
		super.onDestroy();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only shows the QuitDialog, which closes the app or keeps it; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {QuitDialog.show(this); return true;}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// On this screen search does not launch its attached Intent; it only clears the
			// discount and article fields so a new search starts empty.
			case R.id.action_search:
				discountInput.setText("");
				articleInput.setText("");
				break;
			case R.id.action_info:
				startActivity(item.getIntent());
				break;
			case R.id.action_favorites:
				startActivity(item.getIntent());
			    break;

			default:
				// Unhandled items go to the superclass; every handled case falls through to return
				// true to consume the event.
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.getInstance(this).logOnRestart();
	}

	@Override
	protected void onResume() {

		// The ad resumes before super.onResume, mirroring onPause where it pauses before the
		// superclass call.
		adView.resume();

		super.onResume();

		Logger.getInstance(this).logOnResume();
	}
}
