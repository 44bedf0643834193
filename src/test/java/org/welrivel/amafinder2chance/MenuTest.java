/*
 * Fires options-menu items on the search and results screens through Robolectric's shadow menu,
 * and checks what each item clears, starts or finishes.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static String choose(Activity activity, int item) {
        // Idling first lets the options menu be created before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getOptionsMenu().performIdentifierAction(item, 0);
        // Returns the class name of the activity that the item started; if it started none, this
        // throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void searchScreenClearsTheFormOrOpensFavourites() {
        ASearch search = Robolectric.buildActivity(ASearch.class).setup().get();
        EditText discount = (EditText) search.findViewById(R.id.descuentoToSearch);
        EditText keywords = (EditText) search.findViewById(R.id.articuloToSearch);
        discount.setText("30");
        keywords.setText("libro");

        // The search item is fired directly rather than through choose, because it starts nothing
        // and only empties both fields.
        shadowOf(search).getOptionsMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals("", discount.getText().toString());
        assertEquals("", keywords.getText().toString());
        assertEquals(AFavorites.class.getName(), choose(search, R.id.action_favorites));
    }

    @Test
    public void webViewInfoClosesTheResultsAndOpensInfo() {
        AWebView results = Robolectric.buildActivity(AWebView.class).setup().get();

        assertEquals(AInfo.class.getName(), choose(results, R.id.action_info));
        // Choosing info from the results screen also finishes that screen.
        assertTrue(results.isFinishing());
    }
}
