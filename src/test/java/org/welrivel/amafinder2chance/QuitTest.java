/*
 * Presses back on the search screen and checks the quit dialog it opens. Cancel closes the dialog,
 * keeps the activity running and shows a toast. Accept shows a farewell toast, starts the home
 * screen and kills the app's own process. Both tests reach the dialog through pressBack.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

    /**
     * Sends both the down and the up event, as a real key press would, then idles the main looper
     * so posted work runs before the latest dialog is read.
     */
    static Dialog pressBack(ASearch activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsQuitDialogAndCancelKeepsTheApp() {
        ASearch activity = Robolectric.buildActivity(ASearch.class).setup().get();

        Dialog dialog = pressBack(activity);
        // Pressing back alone must not finish the activity; only the dialog's buttons decide.
        assertFalse(activity.isFinishing());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancelar).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The cancel path is recognised by its toast text.
        assertEquals("¡Buena elección!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptGoesHomeAndEndsTheProcess() {
        ASearch activity = Robolectric.buildActivity(ASearch.class).setup().get();

        pressBack(activity).findViewById(R.id.aceptar).performClick();
        assertEquals("Hasta pronto", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity pops the next intent the activity started; ACTION_MAIN with
        // CATEGORY_HOME sends the user to the launcher.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // ShadowProcess records the kill instead of ending the test JVM, so the app's own pid can
        // be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
