/*
 * Checks that a boot-completed broadcast leads the app to start ServicioFavoritos.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void bootStartsTheAlertService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run on the main looper, so idling it delivers the broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService returns null if nothing was started, which ends in a
        // NullPointerException rather than an assertion failure.
        assertEquals(ServicioFavoritos.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
