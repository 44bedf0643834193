/*
 * Tests the favourites screen, which keeps each followed product in numbered preference keys
 * (preferencia, tituloArticulo, precio and pais followed by a slot number up to 10). Before each
 * test, slot 1 already holds one favourite, so a newly followed product goes into slot 2. The
 * tests cover following from the comparison screen, the ten-slot limit, deleting a row while later
 * rows move up, and editing a price. After each saved change, the screen stops ServicioFavoritos
 * and starts the list screen anew.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * The same preference file the app reads; Robolectric gives each test a fresh one, so only
     * what the test saves is present.
     */
    private SharedPreferences prefs;

    @Before
    public void saveOneFavourite() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
        save(1, "B00FAV0001", "Primero", 20);
    }

    /**
     * Writes all four keys of a slot in one commit.
     */
    private void save(int slot, String asin, String title, int maximum) {
        prefs.edit().putString("tituloArticulo" + slot, title).putString("preferencia" + slot, asin)
                .putInt("precio" + slot, maximum).putString("pais" + slot, "es").commit();
    }

    @Test
    public void followSavesTheProductInTheNextSlotAndListsIt() throws Exception {
        PriceService.use();
        AComparePrices compare = ComparePricesTest.open("B00AURI001", "es");
        compare.findViewById(R.id.BtnSeguir).performClick();
        // The follow button starts the favourites screen; nothing was typed into the maximum
        // field, and the extra still carries 0.
        Intent follow = shadowOf(compare).getNextStartedActivity();
        assertEquals(AFavorites.class.getName(), follow.getComponent().getClassName());
        assertEquals("0", follow.getStringExtra("PRECIOMAXIMO"));
        // This extra is what makes the screen show the interstitial checked at the end of the
        // test.
        assertEquals("si", follow.getStringExtra("INTERSTITIAL"));

        // Building the activity from the follow intent is what saves the product; the controller
        // is kept so the screen can be recreated below.
        ActivityController<AFavorites> controller = Robolectric.buildActivity(AFavorites.class, follow).setup();
        AFavorites favorites = controller.get();
        // Slot 1 was filled before the test, so the product, its country and a maximum of 0 go
        // into slot 2.
        assertEquals("B00AURI001", prefs.getString("preferencia2", null));
        assertEquals("es", prefs.getString("pais2", null));
        assertEquals(0, prefs.getInt("precio2", -1));
        assertEquals("Auriculares inalámbricos con cancelación de ruido", ComparePricesTest.text(favorites, R.id.TituloArticulo2));
        assertEquals("0", ComparePricesTest.text(favorites, R.id.PrecioMaxText2));
        // Saving a favourite stops the alert service.
        assertEquals(ServicioFavoritos.class.getName(), shadowOf(favorites).getNextStoppedService().getComponent().getClassName());
        // Rotating the screen recreates it with the same intent, which saves nothing more.
        controller.recreate();
        assertFalse(prefs.contains("preferencia3"));

        // The interstitial loads, is shown and closes, which opens the list anew.
        shadowOf(Looper.getMainLooper()).idle();
        // This start is read from the first instance's shadow, after the looper has run the
        // interstitial.
        assertEquals(AFavorites.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingWithTenFavouritesSavesNoEleventh() {
        // Slots 2 to 10, plus slot 1 saved before the test, fill all ten.
        for (int slot = 2; slot <= 10; slot++) {
            save(slot, "B00FAV000" + slot, "Favorito", 10);
        }
        Intent follow = new Intent(RuntimeEnvironment.getApplication(), AFavorites.class)
                .putExtra("ASIN", "B00AURI001").putExtra("TITULO", "Auriculares").putExtra("PRECIOMAXIMO", "5");
        Robolectric.buildActivity(AFavorites.class, follow).setup();
        // With every slot taken, the follow is dropped and no eleventh key is written.
        assertFalse(prefs.contains("preferencia11"));
    }

    @Test
    public void deletingARowMovesLaterRowsUpAndPricesCanChange() {
        save(2, "B00FAV0002", "Segundo", 30);
        // Three rows in order: deleting row 2 must leave row 1 alone and move row 3 into slot 2.
        save(3, "B00FAV0003", "Tercero", 40);
        // Built with no extras, the screen only lists the saved rows and follows nothing.
        AFavorites favorites = Robolectric.buildActivity(AFavorites.class).setup().get();

        favorites.findViewById(R.id.BtnBorrar2).performClick();
        assertEquals("B00FAV0001", prefs.getString("preferencia1", null));
        assertEquals("Tercero", prefs.getString("tituloArticulo2", null));
        assertEquals("B00FAV0003", prefs.getString("preferencia2", null));
        // All four keys move up, including the maximum of 40, and slot 3 is emptied.
        assertEquals(40, prefs.getInt("precio2", -1));
        assertEquals(false, prefs.contains("preferencia3"));
        assertEquals(ServicioFavoritos.class.getName(), shadowOf(favorites).getNextStoppedService().getComponent().getClassName());
        // The screen starts itself anew to redraw; building an activity from this intent shows the
        // shifted rows.
        Intent rebuilt = shadowOf(favorites).getNextStartedActivity();
        assertEquals(AFavorites.class.getName(), rebuilt.getComponent().getClassName());

        favorites = Robolectric.buildActivity(AFavorites.class, rebuilt).setup().get();
        assertEquals("Tercero", ComparePricesTest.text(favorites, R.id.TituloArticulo2));
        // An emptied price field keeps the saved price.
        ((EditText) favorites.findViewById(R.id.PrecioMaxText2)).setText("");
        // Integer.parseInt throws on the empty text, which is why precio2 stays at 40.
        favorites.findViewById(R.id.BtnModificar2).performClick();
        assertEquals(40, prefs.getInt("precio2", -1));
        ((EditText) favorites.findViewById(R.id.PrecioMaxText2)).setText("25");
        favorites.findViewById(R.id.BtnModificar2).performClick();
        // A valid number is saved, and then, as after a delete, the service is stopped and the
        // list is started anew.
        assertEquals(25, prefs.getInt("precio2", -1));
        assertEquals(ServicioFavoritos.class.getName(), shadowOf(favorites).getNextStoppedService().getComponent().getClassName());
        assertEquals(AFavorites.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }
}
