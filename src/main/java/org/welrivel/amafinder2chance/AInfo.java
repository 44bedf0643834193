/*
 * Shows an information screen whose text views use a Roboto font loaded from the app's assets. One
 * view holds a link to the app's blog, and a banner ad sits in a layout container. Creation and
 * restart are reported through the Logger instance. The ad view follows the activity's resume,
 * pause and destroy, and the action menu opens search or favorites.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.welrivel.ads.Logger;

public class AInfo extends Activity {
	protected TextView suggestionsView, searchResultsView, searchVisitsView, buyFromView, blogUrlView;
	/**
	 * Loaded once in onCreate and shared by all five text views.
	 */
	Typeface typeface;
	/**
	 * Address placed in the href of the link shown in blogUrlView.
	 */
	String blogUrl = "http://blog.example/?m=1";
    private AdView adView;
    private LinearLayout adContainer;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ainfo);
        // createFromAsset loads the font file from the app's assets, and it is applied to each
        // view right after that view is found.
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        suggestionsView = (TextView) findViewById(R.id.Sugerencias);
        suggestionsView.setTypeface(typeface);
        	searchResultsView = (TextView) findViewById(R.id.ResultadosBusquedas); 
        searchResultsView.setTypeface(typeface);
        searchVisitsView = (TextView) findViewById(R.id.VisitaBusquedas); 
        searchVisitsView.setTypeface(typeface);
        buyFromView = (TextView) findViewById(R.id.CompraDesde);
        buyFromView.setTypeface(typeface);
        blogUrlView = (TextView) findViewById(R.id.UrlBlog);
        blogUrlView.setTypeface(typeface);
        // Html.fromHtml turns the anchor markup into styled text; clicks are handled by
        // InfoLinkClickListener, which is set on the whole view.
        blogUrlView.setText(Html.fromHtml("<a href="+blogUrl+">amafinder</a>"));
        blogUrlView.setOnClickListener(new InfoLinkClickListener(this));
        // Logger is fetched for this activity here and again in onRestart, each time to report
        // that lifecycle step.
        Logger logger = Logger.getInstance(this);
        logger.logOnCreate();
        //Create the banner AdView and load a request.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        adContainer = (LinearLayout) findViewById(R.id.PubliLayoutInfo);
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

    @Override
    protected void onRestart() {
    	super.onRestart();
    	Logger logger = Logger.getInstance(this);
        logger.logOnRestart();
    }
    
   @Override
   protected void onResume() {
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
  
  /**
   * Passes every key on to the default handling unchanged.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Search and favorites start the intents set in onCreateOptionsMenu; the info item, which points
   * back to this screen, goes to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch (item.getItemId()) {
          case R.id.action_search:
          case R.id.action_favorites:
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
