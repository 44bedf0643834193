/*
 * Shows new and used prices for one product, identified by ASIN, in one country's store. onCreate
 * reads country, ASIN and store from the intent extras, wires the buttons to their listeners while
 * keeping them hidden behind progress bars, then starts a PriceResultTask with the country and
 * ASIN. openFavorites packs the product and an optional maximum price into an intent for
 * AFavorites, and the action bar menu leads to search, info and favorites.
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

import org.welrivel.ads.Logger;

public class AComparePrices extends Activity {
	
	TextView precioNuevo; 
	Button btnNuevo;
	TextView precioUsado;
	Button btnUsado;
	TextView tituloArticulo;
	Button btnSeguir;
	EditText precioMaxText;
	
	ProgressBar progressNuevo;
	ProgressBar progressUsado;
	
	String paisBusqueda = "es";
	String tienda="amazon";
	String asin = "";
	String titulo = "";
	
	int preferenceCount = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.acompareprices);				
        
        loadPreferences();
        // Each extra overrides its field default only when present, so a missing PAISBUSQUEDA
        // keeps "es" and a missing TIENDABUSQUEDA keeps "amazon".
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
		 
		precioNuevo = (TextView) findViewById(R.id.PrecioNuevo);
		precioNuevo.setText(getResources().getString(R.string.precio_nuevo));
		progressNuevo = (ProgressBar) findViewById(R.id.ProgressBarNuevo);
		progressNuevo.setVisibility(ProgressBar.VISIBLE);
		
		btnNuevo = (Button) findViewById(R.id.BtnNuevo);
		// Price buttons and the follow controls start disabled and gone while both progress bars
		// spin; nothing in this method makes them visible again.
		btnNuevo.setEnabled(false);
		btnNuevo.setVisibility(Button.GONE);		
		btnNuevo.setOnClickListener(new PriceLinkClickListener(this));
        
		precioUsado = (TextView) findViewById(R.id.PrecioUsado);
		precioUsado.setText(getResources().getString(R.string.precio_usado));

		progressUsado = (ProgressBar) findViewById(R.id.ProgressBarUsado);
		progressUsado.setVisibility(ProgressBar.VISIBLE);
		btnUsado = (Button) findViewById(R.id.BtnUsado);
		btnUsado.setEnabled(false);
		btnUsado.setVisibility(Button.GONE);		
		btnUsado.setOnClickListener(new OpenStoreListener(this));
        
		tituloArticulo= (TextView) findViewById(R.id.TituloArticulo);
		tituloArticulo.setVisibility(TextView.GONE);
		
		precioMaxText= (EditText) findViewById(R.id.precioMaxText);
		precioMaxText.setVisibility(TextView.GONE);
		
		btnSeguir = (Button) findViewById(R.id.BtnSeguir);
		btnSeguir.setEnabled(false);
		btnSeguir.setVisibility(TextView.GONE);		
		btnSeguir.setOnClickListener(new FollowClickListener(this));
		
        Logger.getInstance(this).showHomeUp();
        
		// The task receives the country first and the ASIN second.
		Object[] entrada = {paisBusqueda, asin};				
		new PriceResultTask(this).execute(entrada);	
    }
	
	/**
	 * Counts how many consecutive keys preferencia1, preferencia2 and so on are stored, stopping
	 * at the first missing one or at 11. A missing key returns the default text, which leaves
	 * nombreClave non-empty and ends the loop; a found key bumps the count and clears nombreClave
	 * to continue. Example: with only preferencia1 and preferencia2 stored, the count goes 0, 1,
	 * 2, then preferencia3 returns the default and the loop stops at 2. A stored value equal to
	 * the default text, in any case, counts as missing.
	 */
	private void loadPreferences(){
		SharedPreferences prefs = this.getSharedPreferences("preferenciasamafinder", MODE_PRIVATE);
		String nombreClave = "";
		
		while (preferenceCount < 11 && "".equalsIgnoreCase(nombreClave))
		{
			nombreClave = prefs.getString("preferencia"+(preferenceCount+1), "valor por defecto");            
            
			// cuando pille una alli no sera la defecto -> si es la de por defecto no reseteo el nombre clave 
			if (!"valor por defecto".equalsIgnoreCase(nombreClave))
			{				
				preferenceCount++;
				nombreClave = "";
			}
			
			Log.w("AComparePrices", "El numero de preferencia es: " + preferenceCount);
		}
	}

    protected void openFavorites () {    	
    	Intent optionsIntent = new Intent().setClass(this, AFavorites.class);    	
    	optionsIntent.putExtra("ASIN", asin);
    	optionsIntent.putExtra("PAISBUSQUEDA", paisBusqueda);
    	optionsIntent.putExtra("TITULO", titulo);
    	
    	// An empty price field sends "0"; otherwise the typed text is passed on unchecked as a
    	// string.
    	String precioMaximo ="0";
    	if (precioMaxText.getText().toString() != null && !"".equalsIgnoreCase(precioMaxText.getText().toString()))
    	{
    		precioMaximo = precioMaxText.getText().toString();
    	}
		optionsIntent.putExtra("PRECIOMAXIMO", precioMaximo);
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
		// Search finishes this screen before opening the search activity, so back does not return
		// here; favorites and info keep it on the stack.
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
     * The lifecycle overrides only delegate to the superclass.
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
