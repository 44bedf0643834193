/*
 * Keeps up to ten saved items in the "preferenciasamafinder" preferences file and shows each one
 * with a price box and delete and modify buttons. Each item sits in a numbered slot N under the
 * keys "tituloArticuloN", "preferenciaN", "precioN" and "paisN". onCreate first counts the filled
 * slots, may append a new favorite from the launching intent's extras, then shows the filled slots
 * and hides the empty ones. Deleting and repricing rewrite the file, stop ServicioFavoritos and
 * start a fresh copy of this screen; onRestart closes the old copy when it is shown again. Slots
 * must stay packed from 1 upward, because counting stops at the first empty slot.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class AFavorites extends Activity {
	
	/**
	 * Fields of the favorite that saveFavorite appends; onCreate fills them from the intent
	 * extras.
	 */
	private String asin = "", titulo = "", pais = "es";
	/**
	 * numeroAfavoritos is the count of filled slots found by loadFavoriteCount. It also picks the
	 * next free slot (numeroAfavoritos+1) and bounds the copy loop in removeFavorite. It is never
	 * set back to 0 once the activity exists.
	 */
	private int precioMaximo = 0, numeroAfavoritos = 0;
	/**
	 * Widgets for slots 1 to 10, matched by number to the layout ids and looked up in onCreate.
	 */
	private Button deleteButton1, deleteButton2, deleteButton3, deleteButton4, deleteButton5,
		deleteButton6, deleteButton7, deleteButton8, deleteButton9, deleteButton10, modifyButton1,
		modifyButton2, modifyButton3, modifyButton4, modifyButton5, modifyButton6, modifyButton7,
		modifyButton8, modifyButton9, modifyButton10;
	private TextView titleText1, titleText2, titleText3, titleText4, titleText5, titleText6,
		titleText7, titleText8, titleText9, titleText10;
	EditText priceEdit1, priceEdit2, priceEdit3, priceEdit4, priceEdit5, priceEdit6, priceEdit7,
		priceEdit8, priceEdit9, priceEdit10;	
	private AdView adView;
	/**
	 * Assigned only in onCreate, and only when the INTERSTITIAL extra equals "si" in any letter
	 * case; otherwise it stays null.
	 */
	private InterstitialAd interstitialAd;
	private LinearLayout adContainer;
	
	/**
	 * Removes slot favoriteNumber by reading every other slot into parallel lists, wiping the file
	 * and writing the remaining slots back as 1 to n-1 in their old order, so no gap is left. For
	 * example, with four favorites, removing 2 copies slots 1, 3 and 4, which become 1, 2 and 3. A
	 * favoriteNumber outside 1..numeroAfavoritos removes nothing, but the file is still rewritten
	 * and the screen restarted.
	 */
	final void removeFavorite(int favoriteNumber){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		Editor preferencesEditor = prefs.edit();
		ArrayList<String> asinsNoBorrados = new ArrayList<String>();
		ArrayList<String> titulosNoBorrados = new ArrayList<String>();
		ArrayList<Integer> preciosNoBorrados = new ArrayList<Integer>();
		ArrayList<String> paisesNoBorrados = new ArrayList<String>();
		int numAux = 0;
		// All reads go through the getSaved* helpers, so they must finish before clear() below
		// wipes the file.
		for(int i = 1; i <= numeroAfavoritos; i++){
			if (i != favoriteNumber){
				asinsNoBorrados.add(numAux, getSavedPreference(i));
				titulosNoBorrados.add(numAux, getSavedTitle(i));
				preciosNoBorrados.add(numAux, getSavedPrice(i));
				paisesNoBorrados.add(numAux, getSavedCountry(i));
				numAux++;
			}
		}
		// clear() drops every key in this preferences file, not only the favorite keys. commit()
		// writes the empty state before the kept slots are added back.
		preferencesEditor.clear();        				
		preferencesEditor.commit();
		int numAux2 = 0;
		for(int i = 0; i < asinsNoBorrados.size(); i++){
			// Slot numbers start at 1, hence i+1; numAux2 always equals i.
			preferencesEditor.putString("tituloArticulo"+(i+1), titulosNoBorrados.get(numAux2));
			preferencesEditor.putString("preferencia"+(i+1), asinsNoBorrados.get(numAux2));
			preferencesEditor.putInt("precio"+(i+1), preciosNoBorrados.get(numAux2));
			preferencesEditor.putString("pais"+(i+1), paisesNoBorrados.get(numAux2));
			preferencesEditor.commit();
			numAux2++;
		}
		// The service is stopped after each change to the stored favorites; this class only ever
		// stops it.
		Intent i = new Intent(this, ServicioFavoritos.class);
		stopService(i);
		// numeroAfavoritos is not lowered here; the new instance started by restartActivity counts
		// the slots again from 0.
		restartActivity();
	}
	
	/**
	 * Overwrites only the price key of one slot and leaves title, ASIN and country as they are.
	 * The commit happens before the restart, so the new instance reads the new price.
	 */
	final void updatePrice(int favoriteNumber, int newPrice){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		Editor preferencesEditor = prefs.edit();
		preferencesEditor.putInt("precio"+favoriteNumber, newPrice);
		preferencesEditor.commit();
		Intent i = new Intent(this, ServicioFavoritos.class);
		stopService(i);
		restartActivity();
	}
	
	/**
	 * Returns the stored title of slot favoriteNumber, or the text "valor por defecto" when the
	 * slot has no title key.
	 */
	private String getSavedTitle(int favoriteNumber){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		String savedTitle  = prefs.getString("tituloArticulo"+Integer.toString(favoriteNumber),"valor por defecto");
		return savedTitle;
	}
	
	/**
	 * "preferenciaN" is the key loadFavoriteCount tests, so this same default text marks an empty
	 * slot there.
	 */
	private String getSavedPreference(int favoriteNumber){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		String savedPreference  = prefs.getString("preferencia"+Integer.toString(favoriteNumber),"valor por defecto");
		return savedPreference;
	}
	
	/**
	 * Appends at slot numeroAfavoritos+1, so loadFavoriteCount must run first or an existing slot
	 * would be overwritten. With three favorites stored, the keys written end in 4 and the count
	 * becomes 4. All four keys go out in a single commit.
	 */
	private void saveFavorite(){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		Editor preferencesEditor = prefs.edit();
		preferencesEditor.putString("tituloArticulo"+(numeroAfavoritos+1), titulo);
		preferencesEditor.putString("preferencia"+(numeroAfavoritos+1), asin);
		preferencesEditor.putInt("precio"+(numeroAfavoritos+1), precioMaximo);
		preferencesEditor.putString("pais"+(numeroAfavoritos+1), pais);
		preferencesEditor.commit();				
		numeroAfavoritos++;
		Intent i = new Intent(this, ServicioFavoritos.class);
		stopService(i);
	}
	
	/**
	 * A missing country key returns "valor por defecto", not the "es" default of the pais field.
	 */
	private String getSavedCountry(int favoriteNumber){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		String savedCountry  = prefs.getString("pais"+Integer.toString(favoriteNumber),"valor por defecto");
		return savedCountry;
	}

	/**
	 * Counts forward from the current numeroAfavoritos, reading slot count+1 until a slot's ASIN
	 * is missing or the count reaches 11.
	 */
	private void loadFavoriteCount(){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		String savedASIN;
		savedASIN = "";
		// savedASIN is reset to "" after each hit so the loop keeps going; a miss leaves it
		// holding the default text, which ends the loop. Example: with slots 1 to 3 filled and the
		// count at 0, slots 1, 2 and 3 are hits and slot 4 is a miss, so the count ends at 3.
		while(numeroAfavoritos < 11 && "".equalsIgnoreCase(savedASIN)){
			savedASIN  = prefs.getString("preferencia"+(numeroAfavoritos+1),"valor por defecto");
			// A stored ASIN equal to "valor por defecto" in any letter case also counts as an
			// empty slot.
			if (!"valor por defecto".equalsIgnoreCase(savedASIN)){
				numeroAfavoritos++;
				savedASIN = "";
			}
			Log.w("AFavorites: ", "El numero de preferencia es: "+numeroAfavoritos);
		}
	}
	
	/**
	 * A missing price key reads as 0.
	 */
	private int getSavedPrice(int favoriteNumber){
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		int savedPrice = prefs.getInt("precio"+Integer.toString(favoriteNumber),0);
		return savedPrice;
	}
	
	/**
	 * Shows the interstitial only once it has finished loading; interstitialAd is the object built
	 * in onCreate.
	 */
	public void displayInterstitial() {
		Log.w("AFavorites: ", "dentro de displayInterstitial");
		if (interstitialAd.isLoaded()) {
		    interstitialAd.show();
		}
	}
	
	/**
	 * Starts a new AFavorites on top without finishing this one; onRestart closes this copy if it
	 * comes back into view. Always returns true.
	 */
	public boolean restartActivity(){
	    startActivity(new Intent(this, AFavorites.class));
	    return true;

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.afavorites);
		// Must run before the extras are read, because saveFavorite writes to the slot after this
		// count and the cap of ten below tests it.
		loadFavoriteCount();
		String lanzarInterstitial = "no";
        // A non-null extras bundle saves a favorite, unless the screen is being recreated with the
        // same intent or all ten slots are taken. Keys that are absent keep the field defaults:
        // empty ASIN and title, price 0 and country "es".
        if (getIntent().getExtras() != null){
        	if (getIntent().getExtras().getString("INTERSTITIAL") != null)
        		lanzarInterstitial = getIntent().getExtras().getString("INTERSTITIAL");
            if (getIntent().getExtras().getString("TITULO") != null)
                titulo = getIntent().getExtras().getString("TITULO");
            if (getIntent().getExtras().getString("ASIN") != null)
                asin = getIntent().getExtras().getString("ASIN");
            if (getIntent().getExtras().getString("PRECIOMAXIMO") != null)
                precioMaximo = Integer.parseInt(getIntent().getExtras().getString("PRECIOMAXIMO"));
        	if (getIntent().getExtras().getString("PAISBUSQUEDA") != null)
                pais = getIntent().getExtras().getString("PAISBUSQUEDA");
        	if (savedInstanceState == null && numeroAfavoritos < 10) saveFavorite();
        }
		// Read after any save above, so a favorite just added is shown.
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);		
		// Each numbered id belongs to the slot with the same number.
		titleText1 = (TextView) findViewById(R.id.TituloArticulo1);
		titleText2 = (TextView) findViewById(R.id.TituloArticulo2);
		titleText3 = (TextView) findViewById(R.id.TituloArticulo3);
		titleText4 = (TextView) findViewById(R.id.TituloArticulo4);
		titleText5 = (TextView) findViewById(R.id.TituloArticulo5);
		titleText6 = (TextView) findViewById(R.id.TituloArticulo6);
		titleText7 = (TextView) findViewById(R.id.TituloArticulo7);
		titleText8 = (TextView) findViewById(R.id.TituloArticulo8);
		titleText9 = (TextView) findViewById(R.id.TituloArticulo9);
		titleText10 = (TextView) findViewById(R.id.TituloArticulo10);
		priceEdit1 = (EditText) findViewById(R.id.PrecioMaxText1);
		priceEdit2 = (EditText) findViewById(R.id.PrecioMaxText2);
		priceEdit3 = (EditText) findViewById(R.id.PrecioMaxText3);
		priceEdit4 = (EditText) findViewById(R.id.PrecioMaxText4);
		priceEdit5 = (EditText) findViewById(R.id.PrecioMaxText5);
		priceEdit6 = (EditText) findViewById(R.id.PrecioMaxText6);
		priceEdit7 = (EditText) findViewById(R.id.PrecioMaxText7);
		priceEdit8 = (EditText) findViewById(R.id.PrecioMaxText8);
		priceEdit9 = (EditText) findViewById(R.id.PrecioMaxText9);
		priceEdit10 = (EditText) findViewById(R.id.PrecioMaxText10);
		modifyButton1 = (Button) findViewById(R.id.BtnModificar1);
		modifyButton2 = (Button) findViewById(R.id.BtnModificar2);
		modifyButton3 = (Button) findViewById(R.id.BtnModificar3);
		modifyButton4 = (Button) findViewById(R.id.BtnModificar4);
		modifyButton5 = (Button) findViewById(R.id.BtnModificar5);
		modifyButton6 = (Button) findViewById(R.id.BtnModificar6);
		modifyButton7 = (Button) findViewById(R.id.BtnModificar7);
		modifyButton8 = (Button) findViewById(R.id.BtnModificar8);
		modifyButton9 = (Button) findViewById(R.id.BtnModificar9);
		modifyButton10 = (Button) findViewById(R.id.BtnModificar10);
		deleteButton1 = (Button) findViewById(R.id.BtnBorrar1);
		deleteButton2 = (Button) findViewById(R.id.BtnBorrar2);
		deleteButton3 = (Button) findViewById(R.id.BtnBorrar3);
		deleteButton4 = (Button) findViewById(R.id.BtnBorrar4);
		deleteButton5 = (Button) findViewById(R.id.BtnBorrar5);
		deleteButton6 = (Button) findViewById(R.id.BtnBorrar6);
		deleteButton7 = (Button) findViewById(R.id.BtnBorrar7);
		deleteButton8 = (Button) findViewById(R.id.BtnBorrar8);
		deleteButton9 = (Button) findViewById(R.id.BtnBorrar9);
		deleteButton10 = (Button) findViewById(R.id.BtnBorrar10);
			// A slot is shown when its title key exists. Listeners are attached only in that case,
			// so hidden buttons get none.
			if (prefs.contains("tituloArticulo1")) {
				String nombreTitulo = prefs.getString("tituloArticulo1", "NO ARTICULO1");
				titleText1.setText(nombreTitulo);						
				// The box shows the saved maximum price, or 0 if none was stored.
				int precioTitulo = prefs.getInt("precio1", 0);
				priceEdit1.setText(Integer.toString(precioTitulo));
				deleteButton1.setOnClickListener(new FavoriteSlot1ClearListener(this));
				modifyButton1.setOnClickListener(new FavoriteSlot1PriceListener(this));
			} else {
				// Empty slots take no space in the layout.
				titleText1.setVisibility(View.GONE);
				priceEdit1.setVisibility(View.GONE);
				deleteButton1.setVisibility(View.GONE);
				modifyButton1.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo2")) {
				String nombreTitulo = prefs.getString("tituloArticulo2", "NO ARTICULO2");
				titleText2.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio2", 0);
				priceEdit2.setText(Integer.toString(precioTitulo));
				deleteButton2.setOnClickListener(new FavoriteSlot2ClearListener(this));
				modifyButton2.setOnClickListener(new FavoriteSlot2PriceListener(this));
			} else {
				titleText2.setVisibility(View.GONE);
				priceEdit2.setVisibility(View.GONE);
				deleteButton2.setVisibility(View.GONE);
				modifyButton2.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo3")) {
				String nombreTitulo = prefs.getString("tituloArticulo3", "NO ARTICULO3");
				titleText3.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio3", 0);
				priceEdit3.setText(Integer.toString(precioTitulo));
				deleteButton3.setOnClickListener(new FavoriteSlot3ClearListener(this));
				modifyButton3.setOnClickListener(new FavoriteSlot3PriceListener(this));
			} else {
				titleText3.setVisibility(View.GONE);
				priceEdit3.setVisibility(View.GONE);
				deleteButton3.setVisibility(View.GONE);
				modifyButton3.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo4")) {
				String nombreTitulo = prefs.getString("tituloArticulo4", "NO ARTICULO4");
				titleText4.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio4", 0);
				priceEdit4.setText(Integer.toString(precioTitulo));
				deleteButton4.setOnClickListener(new FavoriteSlot4ClearListener(this));
				modifyButton4.setOnClickListener(new FavoriteSlot4PriceListener(this));
			} else {
				titleText4.setVisibility(View.GONE);
				priceEdit4.setVisibility(View.GONE);
				deleteButton4.setVisibility(View.GONE);
				modifyButton4.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo5")) {
				String nombreTitulo = prefs.getString("tituloArticulo5", "NO ARTICULO5");
				titleText5.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio5", 0);
				priceEdit5.setText(Integer.toString(precioTitulo));
				deleteButton5.setOnClickListener(new FavoriteSlot5ClearListener(this));
				modifyButton5.setOnClickListener(new FavoriteSlot5PriceListener(this));
			} else {
				titleText5.setVisibility(View.GONE);
				priceEdit5.setVisibility(View.GONE);
				deleteButton5.setVisibility(View.GONE);
				modifyButton5.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo6")) {
				String nombreTitulo = prefs.getString("tituloArticulo6", "NO ARTICULO6");
				titleText6.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio6", 0);
				priceEdit6.setText(Integer.toString(precioTitulo));
				deleteButton6.setOnClickListener(new FavoriteSlot6ClearListener(this));
				modifyButton6.setOnClickListener(new FavoriteSlot6PriceListener(this));
			} else {
				titleText6.setVisibility(View.GONE);
				priceEdit6.setVisibility(View.GONE);
				deleteButton6.setVisibility(View.GONE);
				modifyButton6.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo7")) {
				String nombreTitulo = prefs.getString("tituloArticulo7", "NO ARTICULO7");
				titleText7.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio7", 0);
				priceEdit7.setText(Integer.toString(precioTitulo));
				deleteButton7.setOnClickListener(new FavoriteSlot7ClearListener(this));
				modifyButton7.setOnClickListener(new FavoriteSlot7PriceListener(this));
			} else {
				titleText7.setVisibility(View.GONE);
				priceEdit7.setVisibility(View.GONE);
				deleteButton7.setVisibility(View.GONE);
				modifyButton7.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo8")) {
				String nombreTitulo = prefs.getString("tituloArticulo8", "NO ARTICULO8");
				titleText8.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio8", 0);
				priceEdit8.setText(Integer.toString(precioTitulo));
				deleteButton8.setOnClickListener(new FavoriteSlot8ClearListener(this));
				modifyButton8.setOnClickListener(new FavoriteSlot8PriceListener(this));
			} else {
				titleText8.setVisibility(View.GONE);
				priceEdit8.setVisibility(View.GONE);
				deleteButton8.setVisibility(View.GONE);
				modifyButton8.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo9")) {
				String nombreTitulo = prefs.getString("tituloArticulo9", "NO ARTICULO9");
				titleText9.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio9", 0);
				priceEdit9.setText(Integer.toString(precioTitulo));	
				deleteButton9.setOnClickListener(new FavoriteSlot9ClearListener(this));
				modifyButton9.setOnClickListener(new FavoriteSlot9PriceListener(this));
			} else {
				titleText9.setVisibility(View.GONE);
				priceEdit9.setVisibility(View.GONE);
				deleteButton9.setVisibility(View.GONE);
				modifyButton9.setVisibility(View.GONE);
			}
			if (prefs.contains("tituloArticulo10")) {
				String nombreTitulo = prefs.getString("tituloArticulo10", "NO ARTICULO10");
				titleText10.setText(nombreTitulo);						
				int precioTitulo = prefs.getInt("precio10", 0);
				priceEdit10.setText(Integer.toString(precioTitulo));	
				deleteButton10.setOnClickListener(new FavoriteSlot10ClearListener(this));
				modifyButton10.setOnClickListener(new FavoriteSlot10PriceListener(this));
			} else {
				titleText10.setVisibility(View.GONE);
				priceEdit10.setVisibility(View.GONE);
				deleteButton10.setVisibility(View.GONE);
				modifyButton10.setVisibility(View.GONE);
			}
			
			
			// Without an INTERSTITIAL extra, lanzarInterstitial stays "no" and no interstitial is
			// built or requested.
			if ("si".equalsIgnoreCase(lanzarInterstitial)){
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
				interstitialAd.setAdListener(new FavoritesAdListener(this));
			}

			//Create the banner AdView and load a request.
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		    adView.setAdSize(AdSize.BANNER);
		    // The banner is built in code and added to the PubliLayoutOptions container before its
		    // request is loaded.
		    adContainer = (LinearLayout) findViewById(R.id.PubliLayoutOptions);
		    adContainer.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_activity_actions, menu);
		menu.findItem(R.id.action_search).setIntent(new Intent(this, ASearch.class));
		menu.findItem(R.id.action_info).setIntent(new Intent(this, AInfo.class));
		menu.findItem(R.id.action_favorites).setIntent(new Intent(this, AFavorites.class));
		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Runs whenever this screen returns after being stopped. The count is refreshed, then finish()
     * closes this copy, so an older copy left underneath by restartActivity closes once the user
     * goes back to it.
     */
    @Override
    protected void onRestart() {
    	loadFavoriteCount();
    	super.onRestart();
    	finish();
    }
    
   @Override
   protected void onResume() {
	   // loadFavoriteCount does not reset the count, so this only adds slots beyond those already
	   // counted.
	   loadFavoriteCount();
	   // adView is created in onCreate, which runs before onResume, so it is set here. The banner
	   // follows the activity through resume, pause and destroy.
	   adView.resume();		
	   super.onResume();
   }
   
   @Override
   public void onPause() {
	   adView.pause();
	   super.onPause();
   }

  /** Called before the activity is destroyed. */
  @Override
  public void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // Search and info start the intent set in onCreateOptionsMenu; the favorites item and any
      // other item go to the superclass.
      switch (item.getItemId()) {
          case R.id.action_search:
          case R.id.action_info:
              startActivity(item.getIntent()); // Launch selected activity
              handled = true;
              break;
          default:
              handled = super.onOptionsItemSelected(item);
              break;
      }
      return handled;
  }
}
