/*
 * Feeds links to the web view client of an AWebView opened for the Spanish refurbished store and
 * checks where each link leads. Product pages open AComparePrices with the ASIN, and other links
 * open a new AWebView with the link as URL. Both kinds carry on the country and store extras.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewLinkTest {

    @Test
    public void linksOpenPriceComparisonOrNewWebView() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AWebView.class)
                .putExtra("URL", "http://www.amazon.es/").putExtra("PAISBUSQUEDA", "es").putExtra("TIENDABUSQUEDA", "reacondicionado");
        AWebView activity = Robolectric.buildActivity(AWebView.class, start).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.awebview);
        // Each row holds the link, the expected ASIN and the expected URL extra. A null ASIN marks
        // a non-product link: the dp and gp/aw/d forms count as products, while offer-listing and
        // search pages do not.
        String[][] links = {
            {"http://www.amazon.es/Auriculares-Bluetooth/dp/B00AURI001/ref=sr_1_1", "B00AURI001", null},
            {"http://www.amazon.es/gp/aw/d/B00AURI002/ref=mp_s_a_1_1?qid=1", "B00AURI002", null},
            {"http://www.amazon.es/gp/offer-listing/B00AURI003/ref=olp", null, "http://www.amazon.es/gp/offer-listing/B00AURI003/ref=olp"},
            {"http://www.amazon.es/gp/aw/s/ref=is_box_?k=libro", null, "http://www.amazon.es/gp/aw/s/ref=is_box_?k=libro"},
        };
        for (String[] link : links) {
            // Calls shouldOverrideUrlLoading directly, as the WebView would for a tapped link; its
            // return value is not checked.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link[0]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The link serves as the assertion message, so a failure names its row.
            assertEquals(link[0], (link[1] != null ? AComparePrices.class : AWebView.class).getName(), next.getComponent().getClassName());
            assertEquals(link[1], next.getStringExtra("ASIN"));
            assertEquals(link[2], next.getStringExtra("URL"));
            // The extras of the starting intent must pass on unchanged to every new screen.
            assertEquals("es", next.getStringExtra("PAISBUSQUEDA"));
            assertEquals("reacondicionado", next.getStringExtra("TIENDABUSQUEDA"));
        }
    }
}
