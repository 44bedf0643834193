/*
 * Shows one product's price, identified by ASIN, in five European stores side by side. onCreate
 * reads country, ASIN and store from the intent extras, prepares a progress bar, price label and
 * hidden disabled link button for Spain, France, UK, Italy and Germany, then starts one
 * EuropePriceTask per country code with that code and the ASIN. openFavorites forwards the product
 * and an optional maximum price to AFavorites, and the action bar menu leads to search, info and
 * favorites.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.welrivel.ads.Logger;

public class AComparePricesEurope extends Activity {
	
	/**
	 * Raw-typed list of country codes, shared by every instance of this activity; entries are cast
	 * back to String when the queries are built.
	 */
	private static ArrayList countries = new ArrayList();
	TextView esPrice; 
	Button esButton;
	TextView frPrice;
	Button frButton;
	TextView ukPrice;
	Button ukButton;
	TextView itPrice;
	Button itButton;
	TextView dePrice;
	Button deButton;
	ProgressBar esProgress;
	ProgressBar frProgress;
	ProgressBar ukProgress;
	ProgressBar itProgress;
	ProgressBar deProgress;
	
	private TextView tituloArticulo;
	private Button btnSeguir;
	private EditText precioMaxText;
	
	private String paisBusqueda = "es";
	private String tienda="amazon";
	String asin = "";
	private String titulo = "";
	
	private int preferenceCount = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.acomparepriceseurope);
                
        loadPreferences();
        // Extras override the defaults only when present: a missing PAISBUSQUEDA keeps "es", a
        // missing TIENDABUSQUEDA keeps "amazon".
        if (getIntent().getExtras() != null) {        	
        	if (getIntent().getExtras().getString("PAISBUSQUEDA") != null)
        	{
        		paisBusqueda = getIntent().getExtras().getString("PAISBUSQUEDA");
        	}
        	
        	if (getIntent().getExtras().getString("ASIN") != null)
        	{
        		asin = getIntent().getExtras().getString("ASIN");
        	}
        	
        	if (getIntent().getExtras().getString("TIENDABUSQUEDA") != null)
        	{
        		tienda = getIntent().getExtras().getString("TIENDABUSQUEDA");
        	}
        }
		
		// Each country block follows the same order: progress bar shown, label set to the
		// country's price string, link button disabled and gone, and a country-specific listener
		// given this activity.
		esProgress  = (ProgressBar) findViewById(R.id.progressBarES);        
		esProgress.setVisibility(ProgressBar.VISIBLE);		
		esPrice = (TextView) findViewById(R.id.PrecioEspana);
		esPrice.setText(getResources().getString(R.string.precio_espana));
		esButton =(Button) findViewById(R.id.BtnEspana);
		esButton.setEnabled(false);
		esButton.setVisibility(Button.GONE);		
		esButton.setOnClickListener(new SpainLinkListener(this));
		
		frProgress = (ProgressBar) findViewById(R.id.progressBarFR);
		frProgress.setVisibility(ProgressBar.VISIBLE);
		frPrice = (TextView) findViewById(R.id.PrecioFrancia);
		frPrice.setText(getResources().getString(R.string.precio_francia));
		frButton = (Button) findViewById(R.id.BtnFrancia);
		frButton.setEnabled(false);
		frButton.setVisibility(Button.GONE);		
		frButton.setOnClickListener(new FranceLinkListener(this));
		
		ukProgress = (ProgressBar) findViewById(R.id.progressBarUK);
		ukProgress.setVisibility(ProgressBar.VISIBLE);
		ukPrice = (TextView) findViewById(R.id.PrecioUK);
		ukPrice.setText(getResources().getString(R.string.precio_uk));
		ukButton = (Button) findViewById(R.id.BtnUK);
		ukButton.setEnabled(false);
		ukButton.setVisibility(Button.GONE);		
		ukButton.setOnClickListener(new UkLinkListener(this));
		
		itProgress  = (ProgressBar) findViewById(R.id.progressBarIT);        
		itProgress.setVisibility(ProgressBar.VISIBLE);		
		itPrice = (TextView) findViewById(R.id.PrecioItalia);
		itPrice.setText(getResources().getString(R.string.precio_italia));
		itButton = (Button) findViewById(R.id.BtnItalia);
		itButton.setEnabled(false);
		itButton.setVisibility(Button.GONE);		
		itButton.setOnClickListener(new ItalyLinkListener(this));
		
		deProgress = (ProgressBar) findViewById(R.id.progressBarDE);
		deProgress.setVisibility(ProgressBar.VISIBLE);
		dePrice = (TextView) findViewById(R.id.PrecioAlemania);
		dePrice.setText(getResources().getString(R.string.precio_alemania));
		deButton = (Button) findViewById(R.id.BtnAlemania);
		deButton.setEnabled(false);
		deButton.setVisibility(Button.GONE);		
		deButton.setOnClickListener(new GermanyLinkListener(this));
		
		// Title, maximum price field and follow button start hidden too; the follow button gets
		// the Europe-specific listener.
		tituloArticulo= (TextView) findViewById(R.id.TituloArticulo);
		tituloArticulo.setVisibility(TextView.GONE);
		
		precioMaxText= (EditText) findViewById(R.id.precioMaxText);
		precioMaxText.setVisibility(TextView.GONE);
		
		btnSeguir = (Button) findViewById(R.id.BtnSeguir);
		btnSeguir.setEnabled(false);
		btnSeguir.setVisibility(TextView.GONE);		
		btnSeguir.setOnClickListener(new EuropeFollowClickListener(this));
                
        Logger.getInstance(this).showHomeUp();
        
        // the list is static: start from an empty one so each country is queried once
        countries.clear();
        // The order here is the order in which tasks are started: Spain, Italy, Germany, France,
        // UK; the UK entry is "co.uk" rather than a two-letter code.
        countries.add("es");
		countries.add("it");
		countries.add("de");
		countries.add("fr");
		countries.add("co.uk");
		
		// Every task gets its own Object array holding the country code and the ASIN in that
		// order, and a new EuropePriceTask instance.
		for(int i=0;i<countries.size();i++)
		{
			Object[] entrada = {(String)countries.get(i), asin};
			new EuropePriceTask(this).execute(entrada);
		}
    }
    
    /**
     * Same counting scheme as the single-country screen but capped at 6: it counts consecutive
     * stored keys from preferencia1 until one is missing. Example: with preferencia1 to
     * preferencia7 all stored, the loop stops once the count reaches 6 without reading
     * preferencia7; with only preferencia1 stored it stops at 1 after preferencia2 returns the
     * default text.
     */
    private void loadPreferences(){
		SharedPreferences prefs = this.getSharedPreferences("preferenciasamafinder", MODE_PRIVATE);
		String nombreClave = "";
		
		while (preferenceCount < 6 && "".equalsIgnoreCase(nombreClave))
		{
			nombreClave = prefs.getString("preferencia"+(preferenceCount+1), "valor por defecto");            
            
			// cuando pille una alli no sera la defecto -> si es la de por defecto no reseteo el nombre clave 
			if (!"valor por defecto".equalsIgnoreCase(nombreClave))
			{				
				preferenceCount++;
				nombreClave = "";
			}
			
			// The log tag is "AComparePrices" here too, so both screens' counts appear under one
			// tag.
			Log.w("AComparePrices", "El numero de preferencia es: " + preferenceCount);
		}
	}

    protected void openFavorites () {				
    	Intent optionsIntent = new Intent().setClass(this, AFavorites.class);    	
    	optionsIntent.putExtra("ASIN", asin);
    	optionsIntent.putExtra("PAISBUSQUEDA", paisBusqueda);
    	optionsIntent.putExtra("TITULO", titulo);
    	
    	// An empty field sends "0"; any other text goes on as typed, without numeric validation.
    	String precioMaximo ="0";
    	if (precioMaxText.getText().toString() != null && !"".equalsIgnoreCase(precioMaxText.getText().toString()))
    	{
    		precioMaximo = precioMaxText.getText().toString();
    	}
		optionsIntent.putExtra("PRECIOMAXIMO", precioMaximo);
		// The INTERSTITIAL extra is always "si" from this screen.
		optionsIntent.putExtra("INTERSTITIAL", "si");    	
		startActivity(optionsIntent);        
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);

        menu.findItem(R.id.action_search).setIntent(new Intent(this, ASearch.class));
        menu.findItem(R.id.action_info).setIntent(new Intent(this, AInfo.class));
        menu.findItem(R.id.action_favorites).setIntent(new Intent(this, AFavorites.class));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
		// Search closes this screen before starting the search activity so back skips it;
		// favorites and info leave it on the stack.
		finish();
                startActivity(item.getIntent());
                return true;
            case R.id.action_favorites:
            case R.id.action_info:
                startActivity(item.getIntent());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass calls.
     */
    @Override
	protected void onRestart() {
        super.onRestart();
	}
    
    @Override
	protected void onResume() {
        super.onResume();
	}
    
	@Override
	public void onPause() {
		super.onPause();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
