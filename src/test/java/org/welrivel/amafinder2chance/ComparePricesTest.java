/*
 * Tests the single-store comparison screen against the local price server: the new and used price
 * lines, the currency for each country, the conversion of UK prices, when the follow button is
 * hidden, and the two buy links. Each test opens the screen through open(), which builds the
 * activity with the product, country and store extras and then idles the main looper, so fetched
 * results are already shown when the views are read. The helpers are static because the favourites
 * test reuses open() and text(), and the Europe test reuses text().
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComparePricesTest {

    @Before
    public void startService() throws Exception {
        // Runs before each test, so every activity built here sends its requests through the proxy
        // that use() sets.
        PriceService.use();
    }

    static AComparePrices open(String asin, String country) {
        // Fills in the store value that most tests here use.
        return open(asin, country, "amazon");
    }

    static AComparePrices open(String asin, String country, String store) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AComparePrices.class)
                .putExtra("ASIN", asin).putExtra("PAISBUSQUEDA", country).putExtra("TIENDABUSQUEDA", store);
        AComparePrices activity = Robolectric.buildActivity(AComparePrices.class, intent).setup().get();
        // Without this idle, the price lines could still hold their initial text when the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNewAndUsedPricesTitleAndFollowButton() {
        AComparePrices activity = open("B00AURI001", "es");

        assertEquals("Nuevo: 45,99 EUR", text(activity, R.id.PrecioNuevo));
        assertEquals("Usado: 32,50 EUR", text(activity, R.id.PrecioUsado));
        assertEquals("Auriculares inalámbricos con cancelación de ruido", text(activity, R.id.TituloArticulo));
        // With the product found and no favourites saved, both the maximum-price field and the
        // follow button are shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.precioMaxText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BtnSeguir).getVisibility());
    }

    @Test
    public void ukPricesAreConvertedWithTheDaysRate() {
        AComparePrices activity = open("B00AURI001", "co.uk");

        // 4120 / 0.85 and 3500 / 0.85, rounded up
        assertEquals("Nuevo: 48,48 EUR", text(activity, R.id.PrecioNuevo));
        // In cents, 4120 / 0.85 = 4847.06 rounds up to 4848 and 3500 / 0.85 = 4117.65 rounds up to
        // 4118, shown with a decimal comma as 48,48 and 41,18.
        assertEquals("Usado: 41,18 EUR", text(activity, R.id.PrecioUsado));
    }

    @Test
    public void productMissingFromTheStoreIsNotAvailable() {
        AComparePrices activity = open("B00AURI001", "fr");

        assertEquals("Nuevo: NO DISPONIBLE", text(activity, R.id.PrecioNuevo));
        assertEquals("Usado: NO DISPONIBLE", text(activity, R.id.PrecioUsado));
        // With neither price available, the follow button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.BtnSeguir).getVisibility());
    }

    @Test
    public void currencyFollowsTheCountry() {
        // The same product id has a different price in each country; yen shows no decimals, while
        // the other currencies show two decimals after a comma.
        assertEquals("Nuevo: 12,99 USD", text(open("B00LIBR002", "com"), R.id.PrecioNuevo));
        assertEquals("Nuevo: 2500 YEN", text(open("B00LIBR002", "co.jp"), R.id.PrecioNuevo));
        assertEquals("Nuevo: 499,00 INR", text(open("B00LIBR002", "in"), R.id.PrecioNuevo));
    }

    @Test
    public void tenFavouritesLeaveNoRoomToFollow() {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE).edit();
        // Fills slots 1 to 10 with distinct ids; only the preferencia keys are written, and that
        // is enough for the button to be hidden.
        for (int i = 1; i <= 10; i++) {
            prefs.putString("preferencia" + i, "B00FAV00" + i);
        }
        // commit writes synchronously, so the activity built next reads all ten entries.
        prefs.commit();

        AComparePrices activity = open("B00AURI001", "es");
        // Prices still show; the full list changes only the follow button.
        assertEquals("Nuevo: 45,99 EUR", text(activity, R.id.PrecioNuevo));
        assertEquals(View.GONE, activity.findViewById(R.id.BtnSeguir).getVisibility());
    }

    @Test
    public void buyButtonsOpenTheNewAndUsedOffers() {
        // Uses the German store, with a store value other than the default.
        AComparePrices activity = open("B00AURI001", "de", "reacondicionado");

        activity.findViewById(R.id.BtnNuevo).performClick();
        Intent buyNew = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buyNew.getAction());
        // The new-offer button opens the whole redirect link to the German product page with its
        // tag.
        assertEquals("http://redirect.example/p/einkauf-bei-amazon.html?m=1&http://www.amazon.de/gp/aw/d/B00AURI001/?ie=UTF8&tag=YOUR_ASSOCIATE_TAG_9",
                buyNew.getDataString());

        activity.findViewById(R.id.BtnUsado).performClick();
        Intent buyUsed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buyUsed.getAction());
        // Only a fragment is checked, so the used-offer link may carry any prefix around the
        // offer-listing path.
        assertTrue(buyUsed.getDataString().contains("www.amazon.de/gp/offer-listing/B00AURI001/ref=dp_olp_used?ie=UTF8&condition=used&m=A8KICS1PHF7ZO"));
    }
}
