/*
 * Fills the discount and keywords fields, taps search and checks the intent that opens AWebView.
 * The intent carries country and store extras and a search URL built from them, and the new
 * AWebView loads that URL. Empty fields give the country's best-sellers page instead.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Types both fields, clicks the search button and pops the intent that the click started.
     */
    static Intent search(ASearch activity, String discount, String keywords) {
        ((EditText) activity.findViewById(R.id.descuentoToSearch)).setText(discount);
        ((EditText) activity.findViewById(R.id.articuloToSearch)).setText(keywords);
        activity.findViewById(R.id.btnSearch).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchOpensResultsForDiscountKeywordsAndCountry() {
        ASearch activity = Robolectric.buildActivity(ASearch.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.radioButtonFR)).performClick();

        // The discount "40" becomes the range pct-off=40-99, the keywords fill field-keywords, and
        // the host follows the chosen country fr.
        Intent results = search(activity, "40", "casque");
        assertEquals(AWebView.class.getName(), results.getComponent().getClassName());
        assertEquals("fr", results.getStringExtra("PAISBUSQUEDA"));
        assertEquals("amazon", results.getStringExtra("TIENDABUSQUEDA"));
        String url = "http://www.amazon.fr/s/?ie=UTF8&pct-off=40-99&field-keywords=casque";
        assertEquals(url, results.getStringExtra("URL"));
        // Builds AWebView from that same intent, so its last loaded URL shows that the URL extra
        // is what gets displayed.
        AWebView webView = Robolectric.buildActivity(AWebView.class, results).setup().get();
        assertEquals(url, shadowOf((WebView) webView.findViewById(R.id.awebview)).getLastLoadedUrl());

        // With both fields empty the URL is the best-sellers page; the country stays fr from the
        // earlier click.
        assertEquals("http://www.amazon.fr/gp/aw/bestsellers/ref=zg_bsms_tab", search(activity, "", "").getStringExtra("URL"));
    }
}
