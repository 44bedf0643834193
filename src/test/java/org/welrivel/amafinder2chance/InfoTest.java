/*
 * Opens the info screen, checks that its five texts share the one Typeface object held by the
 * activity, and checks that tapping the blog link recolours it and opens the blog address.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void showsTextsInTheAppFontAndOpensTheBlogLink() {
        AInfo activity = Robolectric.buildActivity(AInfo.class).setup().get();
        assertNotNull(activity.typeface);
        for (int id : new int[] {R.id.Sugerencias, R.id.ResultadosBusquedas, R.id.VisitaBusquedas, R.id.CompraDesde, R.id.UrlBlog}) {
            // assertSame needs the very same instance, so each view must be given
            // activity.typeface and not a newly loaded one.
            assertSame(activity.typeface, ((TextView) activity.findViewById(id)).getTypeface());
        }
        TextView link = (TextView) activity.findViewById(R.id.UrlBlog);
        assertEquals("amafinder", link.getText().toString());

        link.performClick();
        // Tapping the link sets its text colour to this fixed value.
        assertEquals(0xFFF89F0F, link.getCurrentTextColor());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link opens in a viewer through ACTION_VIEW.
        assertEquals("http://blog.example/?m=1", opened.getDataString());
    }
}
