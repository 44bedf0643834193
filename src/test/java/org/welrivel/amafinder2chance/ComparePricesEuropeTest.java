/*
 * Opens the five-store comparison screen for one product against the local price server, checks
 * each country's price line, and checks the buy link that the Italian button opens.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComparePricesEuropeTest {

    @Test
    public void showsEachStoresPriceAndBuysInTheChosenOne() throws Exception {
        PriceService.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AComparePricesEurope.class)
                .putExtra("ASIN", "B00AURI001");
        AComparePricesEurope activity = Robolectric.buildActivity(AComparePricesEurope.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("España: EUR 45,99", ComparePricesTest.text(activity, R.id.PrecioEspana));
        assertEquals("Italia: EUR 48,99", ComparePricesTest.text(activity, R.id.PrecioItalia));
        // The UK line keeps its own currency sign and decimal point, unlike the euro format used
        // for Spain and Italy.
        assertEquals("Reino Unido: £41.20", ComparePricesTest.text(activity, R.id.PrecioUK));
        // Stores with no offer for this id show NO DISPONIBLE instead of a price.
        assertEquals("Francia: NO DISPONIBLE", ComparePricesTest.text(activity, R.id.PrecioFrancia));
        assertEquals("Alemania: NO DISPONIBLE", ComparePricesTest.text(activity, R.id.PrecioAlemania));

        activity.findViewById(R.id.BtnItalia).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so later calls see
        // only newer starts.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The whole link is compared, including the Italian store page and the tag, so any change
        // to how links are built must update this string.
        assertEquals("http://redirect.example/p/shopping-su-amazon.html?m=1&http://www.amazon.it/gp/aw/d/B00AURI001/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_8",
                buy.getDataString());
    }
}
