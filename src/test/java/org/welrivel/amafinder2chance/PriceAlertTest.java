/*
 * Tests ServicioFavoritos, which compares saved favourites with prices from the local price server
 * and posts a notification when a price is at or below the saved maximum. alertsFor saves one
 * favourite in slot 1, runs one start of the service, and returns every notification posted so
 * far. Each test starts from a fresh Robolectric environment, so notifications and alarms from
 * other tests do not carry over.
 */
package org.welrivel.amafinder2chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

    @Before
    public void startService() throws Exception {
        PriceService.use();
    }

    /**
     * Slot 1 is overwritten on each call, but notifications add up within a test; in the USA test
     * the second count is right only because the first call posted nothing.
     */
    static List<Notification> alertsFor(String asin, String country, int maximum) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE).edit()
                .putString("tituloArticulo1", "Favorito").putString("preferencia1", asin)
                .putInt("precio1", maximum).putString("pais1", country).commit();
        // create and then startCommand with flags 0 and start id 1, as for one start of the
        // service.
        Robolectric.buildService(ServicioFavoritos.class).create().startCommand(0, 1);
        // Requests run on the executor set by use(); idling delivers their results, and so any
        // notification, before the count.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void priceAtOrBelowTheMaximumPostsAlertForTheProductPage() {
        // Spain's used offer (32,50) is the only one at or below 40 across the five stores.
        List<Notification> alerts = alertsFor("B00AURI001", "es", 40);

        assertEquals(1, alerts.size());
        String opens = shadowOf(alerts.get(0).contentIntent).getSavedIntent().getDataString();
        // The notification's PendingIntent opens the product page in the store of the favourite's
        // country.
        assertTrue(opens, opens.contains("www.amazon.es/dp/B00AURI001/"));
    }

    @Test
    public void priceAboveTheMaximumPostsNothing() {
        // 30 is below the lowest offer of 32,50, so nothing is posted.
        assertEquals(0, alertsFor("B00AURI001", "es", 30).size());
    }

    @Test
    public void eachStartSchedulesTheServiceAgainInFourMinutes() {
        long now = System.currentTimeMillis();
        alertsFor("B00AURI001", "es", 30);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        // 240000 ms is four minutes, and the alarm repeats at that interval.
        assertEquals(240000, next.getIntervalMs());
        // now was read before the service ran, so the first trigger must come at least four
        // minutes after it.
        assertTrue(next.getTriggerAtMs() >= now + 240000);
        // The alarm starts the service directly rather than sending a broadcast.
        assertTrue(shadowOf(next.operation).isServiceIntent());
        assertEquals(ServicioFavoritos.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void usaFavouriteAlertsOnlyAtOrBelowItsMaximum() {
        // The lowest offer is the used one at 8,50.
        assertEquals(0, alertsFor("B00LIBR002", "com", 8).size());

        // At 9 the 8,50 offer qualifies, while at 8 it did not, which pins the rule to
        // at-or-below.
        List<Notification> alerts = alertsFor("B00LIBR002", "com", 9);
        assertEquals(1, alerts.size());
        // The USA alert opens the product page with no redirect in front.
        assertEquals("http://www.amazon.com/dp/B00LIBR002/",
                shadowOf(alerts.get(0).contentIntent).getSavedIntent().getDataString());
    }
}
