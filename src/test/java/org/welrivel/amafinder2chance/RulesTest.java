/*
 * Checks two rules. The first is how AmazonUtils takes an ASIN out of mobile "gp/aw/d" and desktop
 * "dp" product URLs, giving "recargar" when it finds none. The second is how ServicioFavoritos
 * picks the alert marketplace from five per-country prices and the device language.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welrivel.amafinder2chance.amazon.AmazonUtils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void asinIsTakenAtEachMarketplacesOffsetOrReloads() {
        // co.uk, co.jp and com differ in length, so the ASIN sits at a different offset in each
        // URL, yet each must yield the ten characters after /gp/aw/d/.
        assertEquals("B00UK00001", AmazonUtils.extractAsin("http://www.amazon.co.uk/gp/aw/d/B00UK00001/ref=x"));
        assertEquals("B00JP00001", AmazonUtils.extractAsin("http://www.amazon.co.jp/gp/aw/d/B00JP00001/ref=x"));
        assertEquals("B00US00001", AmazonUtils.extractAsin("http://www.amazon.com/gp/aw/d/B00US00001/ref=x"));
        // No slash after the ASIN: it ends at the query instead.
        assertEquals("B00ES00001", AmazonUtils.extractAsin("http://www.amazon.es/gp/aw/d/B00ES00001?ie=UTF8"));
        // A URL without a product path gives the "recargar" marker instead of an ASIN.
        assertEquals("recargar", AmazonUtils.extractAsin("http://www.amazon.es/"));

        // extractDpAsin reads only the /dp/ form: a gp/aw/d URL, or /dp/ followed by a ref
        // segment, gives "recargar".
        assertEquals("B00DP00001", AmazonUtils.extractDpAsin("http://www.amazon.de/Some-Title/dp/B00DP00001/ref=x"));
        assertEquals("recargar", AmazonUtils.extractDpAsin("http://www.amazon.de/gp/aw/d/B00DP00001/"));
        assertEquals("recargar", AmazonUtils.extractDpAsin("http://www.amazon.de/dp/ref=sr_1/"));
    }

    @Test
    public void alertStoreIsTheDevicesLanguageElseTheLastAvailable() {
        // create() runs onCreate only, so chooseCountry is called on a created service that was
        // never started.
        ServicioFavoritos service = Robolectric.buildService(ServicioFavoritos.class).create().get();
        String none = "NO DISPONIBLE";

        // setQualifiers switches the device language; with "fr" and a French price present, fr is
        // chosen.
        RuntimeEnvironment.setQualifiers("fr");
        // arguments: es, it, de, fr, co.uk
        assertEquals("fr", service.chooseCountry("100", none, "100", "100", none));
        // With fr missing, es is chosen when es has a price, and co.uk when es is missing too.
        assertEquals("es", service.chooseCountry("100", "100", none, none, "100"));
        assertEquals("co.uk", service.chooseCountry(none, "100", "100", none, "100"));
        // When every store is unavailable, the unavailable marker itself comes back.
        assertEquals(none, service.chooseCountry(none, none, none, none, none));

        RuntimeEnvironment.setQualifiers("en");
        // Under "en" the language maps to co.uk.
        assertEquals("co.uk", service.chooseCountry("100", none, none, none, "100"));
    }
}
