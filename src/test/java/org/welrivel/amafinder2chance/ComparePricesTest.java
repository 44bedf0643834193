package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        PriceService.use();
    }

    static AComparePrices open(String asin, String country) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AComparePrices.class)
                .putExtra("ASIN", asin).putExtra("PAISBUSQUEDA", country).putExtra("TIENDABUSQUEDA", "amazon");
        AComparePrices activity = Robolectric.buildActivity(AComparePrices.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNewAndUsedPricesTitleAndFollowButton() {
        AComparePrices activity = open("B00AURI001", "es");

        assertEquals("Nuevo: 45,99 EUR", text(activity, R.id.PrecioNuevo));
        assertEquals("Usado: 32,50 EUR", text(activity, R.id.PrecioUsado));
        assertEquals("Auriculares inalámbricos con cancelación de ruido", text(activity, R.id.TituloArticulo));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.precioMaxText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BtnSeguir).getVisibility());
    }

    @Test
    public void ukPricesAreConvertedWithTheDaysRate() {
        AComparePrices activity = open("B00AURI001", "co.uk");

        // 4120 / 0.85 and 3500 / 0.85, rounded up
        assertEquals("Nuevo: 48,48 EUR", text(activity, R.id.PrecioNuevo));
        assertEquals("Usado: 41,18 EUR", text(activity, R.id.PrecioUsado));
    }

    @Test
    public void productMissingFromTheStoreIsNotAvailable() {
        AComparePrices activity = open("B00AURI001", "fr");

        assertEquals("Nuevo: NO DISPONIBLE", text(activity, R.id.PrecioNuevo));
        assertEquals("Usado: NO DISPONIBLE", text(activity, R.id.PrecioUsado));
        assertEquals(View.GONE, activity.findViewById(R.id.BtnSeguir).getVisibility());
    }
}
