/*
 * Background service that checks saved favourite products against their saved target prices and
 * raises notifications. Each start reads consecutive favourite slots from the
 * "preferenciasamafinder" preferences into three parallel lists (ASIN, price, country). It then
 * starts one price task per favourite, chosen by that favourite's country text. onStart also arms
 * a repeating alarm that restarts the service every four minutes, so the cycle repeats.
 * applyResult turns a "domain//asin" text into a notification opening the product page, and
 * chooseCountry picks a European marketplace from per-country prices and the device language.
 */
package org.welrivel.amafinder2chance;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.welrivel.amafinder2chance.amazon.AmazonUtils;
import org.welrivel.amafinder2chance.amazon.Marketplace;

public class ServicioFavoritos extends Service {
	/**
	 * Static, so it is shared by every instance in the process; onCreate sets it and isRunning
	 * reads it.
	 */
	private static boolean running = false;
	private NotificationManager notificationManager;
	/**
	 * Number of favourites found in consecutive slots starting at 1. loadPreferenceCount only ever
	 * increases it, and it bounds the list-filling loops and the dispatch guards.
	 */
	private int preferenceCount = 0;
	/**
	 * Parallel raw lists holding Strings: index i holds favourite slot i+1. asins, prices and
	 * countries must therefore be cleared and refilled together.
	 */
	private ArrayList asins = new ArrayList();
	private ArrayList prices = new ArrayList();
	private ArrayList countries = new ArrayList();


	/**
	 * Reads the ASIN saved under key "preferencia"+i, with slot numbers starting at 1. A missing
	 * slot yields the text "valor por defecto", the same marker loadPreferenceCount uses to find
	 * the end.
	 */
	private String getSavedAsin(int i){
		SharedPreferences pref = getSharedPreferences("preferenciasamafinder",Context.MODE_PRIVATE);

		String preference =   pref.getString("preferencia"+i, "valor por defecto");
		Log.w("ServicioFavoritos", "getASINPreferencias: i= " + i);
		Log.w("ServicioFavoritos", "getASINPreferencias: el ASIN es= " + preference);

		return preference;

	}

	/**
	 * Each argument is the price text for one marketplace, or "NO DISPONIBLE" when that
	 * marketplace has none. Returns the available marketplace whose language matches the device,
	 * otherwise the fallback left by the checks below. If all five are unavailable it returns "NO
	 * DISPONIBLE".
	 */
	final String chooseCountry(String spain, String italy, String germany, String france, String britain) {
		String country = "NO DISPONIBLE";
		String defaultCountry = "NO DISPONIBLE";

		// en funcion del idioma avisamos con las ofertas de uno u otro pais
		Locale locale = getApplicationContext().getResources().getConfiguration().locale;
		// Only the language part of the locale is compared, so region variants of a language still
		// match "es", "de", "it", "fr" or "en".
		String lang = locale.getLanguage();
		Log.w("dentro de racuperarPaisPrecioMenor:  ", lang);

		// The checks run de, it, fr, co.uk, es, and each one overwrites defaultCountry, so the
		// fallback is the last available marketplace in that order. Example: germany and italy
		// available, language "ja": country stays unset and "it" is returned.
		if (!germany.equalsIgnoreCase("NO DISPONIBLE")) {
			defaultCountry = "de";
			if (lang.equalsIgnoreCase("de")) {
				country = "de";
			}
		}
		if (!italy.equalsIgnoreCase("NO DISPONIBLE")) {
			defaultCountry = "it";
			if (lang.equalsIgnoreCase("it")) {
				country = "it";
			}
		}
		if (!france.equalsIgnoreCase("NO DISPONIBLE")) {
			defaultCountry = "fr";
			if (lang.equalsIgnoreCase("fr")) {
				country = "fr";
			}
		}
		if (!britain.equalsIgnoreCase("NO DISPONIBLE")) {
			defaultCountry = "co.uk";
			// British prices are chosen for any English-language device, since only the language
			// code "en" is tested.
			if (lang.equalsIgnoreCase("en")) {
				country = "co.uk";
			}
		}
		if (!spain.equalsIgnoreCase("NO DISPONIBLE")) {
			defaultCountry = "es";
			if (lang.equalsIgnoreCase("es")) {
				country = "es";
			}
		}

		// A language match wins over the fallback. Example: language "de" with germany and spain
		// available gives "de", although defaultCountry ended as "es".
		if (!country.equalsIgnoreCase("NO DISPONIBLE")) {
			return country;
		} else {
			return defaultCountry;
		}
	}
	/**
	 * Expects url as "domain//query" and splits it at the first "//". The notification opens the
	 * product page built by AmazonUtils.buildDpUrl. Example: "it//X1" gives domain "it" and query
	 * "X1". Without "//", indexOf returns -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(String url) {
		String query = url.substring(url.indexOf("//") + 2);
		String domain = url.substring(0, url.indexOf("//"));
		Uri uri =  AmazonUtils.buildDpUrl(domain, query);
		Notification builtnotification =null;
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The notification body and its action button both fire this same pending intent to view
		// the product page.
		PendingIntent pending = PendingIntent.getActivity(getBaseContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// Notification.Builder.build is available from Jelly Bean on, matching the TargetApi
		// annotation; older devices take the constructor path below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			builtnotification = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(pending)
					.addAction(R.drawable.ic_launcher, getString(R.string.app_name) , pending)
			         .build(); 
		} else {
			// versiones anteriores, usamos notificación clásica
			builtnotification = new Notification(R.drawable.ic_launcher, "NOTIFICATION"+getString(R.string.app_name), System.currentTimeMillis());
			builtnotification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.ok),PendingIntent.getActivity(getBaseContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK));
			builtnotification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.ok), pending);
		}

		// OR keeps each default already set, so sound, vibration and lights are all requested
		// together.
		builtnotification.defaults |= Notification.DEFAULT_SOUND;
		builtnotification.defaults |= Notification.DEFAULT_VIBRATE;
		builtnotification.defaults |= Notification.DEFAULT_LIGHTS;
		// Plain assignment replaces any flags already present, leaving auto-cancel (dismiss on
		// tap) as the only flag before show-lights is added below.
		builtnotification.flags = Notification.FLAG_AUTO_CANCEL;
		// Customize light
		try {
			builtnotification.ledARGB = 0xff00ff00; // green colour light
			builtnotification.ledOnMS = 300; // Duration of the light in ms
			builtnotification.ledOffMS = 1000; // Duration of the absence of light in ms
			// FLAG_SHOW_LIGHTS is what makes the system use the ledARGB, ledOnMS and ledOffMS
			// values set just above.
			builtnotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		} catch (Exception e){
		}

		// lanzamos la notificación por pantalla
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A fresh random id per call adds each notification alongside earlier ones. Reusing an id
		// would update the existing notification instead.
		Random generator = new Random();
		int randnum = generator.nextInt();
		notificationManager.notify(randnum, builtnotification);
	}

	/**
	 * Posts the notification for a task's result, "domain//asin".
	 */
	static void applyResult(ServicioFavoritos service, String result) throws InstantiationException, IllegalAccessException {
		// Static helper in the same class, so it can reach the private showNotification of
		// whichever instance is passed in.
		service.showNotification(result);
	}

    /**
     * Reports the static flag that onCreate sets; it belongs to the class, not to any one
     * instance.
     */
    public static boolean isRunning() {
        return running;
    }

	// pais guardado para el favorito i
	private String getSavedCountry(int i) {
		// Country text for slot i, under key "pais"+i, or "valor por defecto" when unset.
		// onStartCommand picks the price task from this text.
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder",
				Context.MODE_PRIVATE);
		String country = prefs.getString("pais" + i,"valor por defecto");
		Log.w("ServicioFavoritos", "getPaisPreferencias: i= " + i);
		Log.w("ServicioFavoritos", "getPaisPreferencias: el PAIS es= " + country);

		return country;
	}

	// cuenta los favoritos guardados, continuando desde el valor actual
	private void loadPreferenceCount(){
		// Scans keys preferencia1, preferencia2 and so on until one is missing or eleven have been
		// counted. Example with slots 1 to 3 saved and count 0: it reads slots 1, 2 and 3 (count
		// becomes 3), then preferencia4 returns the default and the loop stops. Slots after a gap
		// are never counted.
		SharedPreferences pref = getSharedPreferences("preferenciasamafinder", Context.MODE_PRIVATE);
		String preference = "";
	   	// The loop goes on only while preference is empty. A found slot resets it to "", while a
	   	// missing slot leaves the default text and ends the scan.
	   	while ((preferenceCount<11)&&("".equalsIgnoreCase(preference))) {
	   		preference =   pref.getString("preferencia"+(preferenceCount+1), "valor por defecto");
	   		if (!"valor por defecto".equalsIgnoreCase(preference)) {
	   			preference = "";
	   			preferenceCount++; 
	   		} 
	   		Log.w("ServicioFavoritos: ", "El numero de preferencia es: " + preferenceCount);
	   	}
	}

    /**
     * Price for slot i under key "precio"+i, stored as an int. An unset price reads as 0 and comes
     * back as the text "0", since the lists and tasks carry prices as strings.
     */
    private String getSavedPrice(int i) {
		SharedPreferences prefs = getSharedPreferences("preferenciasamafinder",
				Context.MODE_PRIVATE);
		int price = prefs.getInt("precio" + i,0);
		// precio guardado para el favorito i
		Log.w("ServicioFavoritos", "getPrecioPreferencias: i= " + i);
		Log.w("ServicioFavoritos", "getPrecioPreferencias: el precio es= " + price);

		return Integer.toString(price);
	}


	/**
	 * Binding is not supported; the service runs only through start requests and the alarm.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Sets the static flag read by isRunning before anything else runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        running = true;
		Log.w("ServicioFavoritos", "FirstService started en ONCREATE");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("ServicioFavoritos", "FirstService destroyed");
	}

	/**
	 * Rebuilds the favourite lists, then re-arms the repeating alarm.
	 */
	@Override
	public void onStart(Intent intent, int startid) {
		Log.w("ServicioFavoritos", "FirstService started en ONSTART");
		loadPreferenceCount();
		int i;
		// The lists are cleared before refilling, so a favourite removed since the last run leaves
		// no stale entry. add(i, ...) with i counting up from 0 simply appends in slot order.
		asins.clear();
		prices.clear();
		countries.clear();
		for (i=0;i<preferenceCount;i++) {
			asins.add(i, getSavedAsin(i+1));
			prices.add(i, getSavedPrice(i+1));
			countries.add(i, getSavedCountry(i+1));
		}

		// 240000 ms is 4 minutes between alarm firings; the first fires 4 minutes from now, since
		// each firing starts the service and so comes back here.
		long delay=240000;
		Intent intent2 = new Intent(this, ServicioFavoritos.class);
		// The same target, request code 0 and FLAG_UPDATE_CURRENT give back the same PendingIntent
		// each time. setRepeating below therefore replaces the earlier alarm instead of adding
		// another.
		PendingIntent pendingIntent2 = PendingIntent.getService(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, delay, pendingIntent2);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// The default onStartCommand calls onStart, which schedules the next check.
		super.onStartCommand(intent, flags, startid);
		// The lists are filled again here, after super has already run onStart, because the
		// dispatch below reads them.
		loadPreferenceCount();
		int i;
		asins.clear();
		prices.clear();
		countries.clear();
		for (i=0;i<preferenceCount;i++) {
			asins.add(i, getSavedAsin(i+1));
			prices.add(i, getSavedPrice(i+1));
			countries.add(i, getSavedCountry(i+1));
		}

		Log.w("ServicioFavoritos", "FirstService started en onStartCommand");
		
		// Cada uno de los favoritos compara precios
		if (1 <= preferenceCount && countries.get(0) != "valor por defecto") {
			if (((String) countries.get(0)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(0), prices.get(0));
			}
			// These are substring tests, not equality: "co.jp" matches here. A value containing
			// both "jp" and "com" would start both tasks, because these ifs are independent.
			if (((String) countries.get(0)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(0), prices.get(0));
			}
			if (((String) countries.get(0)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(0), prices.get(0));
			}
			// Runs only when none of the three marketplace tests above matched.
			if (!((String) countries.get(0)).equalsIgnoreCase("in") && !((String) countries.get(0)).contains("jp") && !((String) countries.get(0)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(0), prices.get(0));
			}
		}
		// Slots 2 to 10 repeat the slot-1 dispatch with list index n-1. Each is guarded by
		// preferenceCount, so get never reads past the end of the lists.
		if (2 <= preferenceCount && countries.get(1) != "valor por defecto") {
			if (((String) countries.get(1)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(1), prices.get(1));
			}
			if (((String) countries.get(1)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(1), prices.get(1));
			}
			if (((String) countries.get(1)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(1), prices.get(1));
			}
			if (!((String) countries.get(1)).equalsIgnoreCase("in") && !((String) countries.get(1)).contains("jp") && !((String) countries.get(1)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(1), prices.get(1));
			}
		}
		if (3 <= preferenceCount && countries.get(2) != "valor por defecto") {
			if (((String) countries.get(2)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(2), prices.get(2));
			}
			if (((String) countries.get(2)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(2), prices.get(2));
			}
			if (((String) countries.get(2)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(2), prices.get(2));
			}
			if (!((String) countries.get(2)).equalsIgnoreCase("in") && !((String) countries.get(2)).contains("jp") && !((String) countries.get(2)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(2), prices.get(2));
			}
		}
		if (4 <= preferenceCount && countries.get(3) != "valor por defecto") {
			if (((String) countries.get(3)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(3), prices.get(3));
			}
			if (((String) countries.get(3)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(3), prices.get(3));
			}
			if (((String) countries.get(3)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(3), prices.get(3));
			}
			if (!((String) countries.get(3)).equalsIgnoreCase("in") && !((String) countries.get(3)).contains("jp") && !((String) countries.get(3)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(3), prices.get(3));
			}
		}
		if (5 <= preferenceCount && countries.get(4) != "valor por defecto") {
			if (((String) countries.get(4)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(4), prices.get(4));
			}
			if (((String) countries.get(4)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(4), prices.get(4));
			}
			if (((String) countries.get(4)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(4), prices.get(4));
			}
			if (!((String) countries.get(4)).equalsIgnoreCase("in") && !((String) countries.get(4)).contains("jp") && !((String) countries.get(4)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(4), prices.get(4));
			}
		}
		if (6 <= preferenceCount && countries.get(5) != "valor por defecto") {
			if (((String) countries.get(5)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(5), prices.get(5));
			}
			if (((String) countries.get(5)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(5), prices.get(5));
			}
			if (((String) countries.get(5)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(5), prices.get(5));
			}
			if (!((String) countries.get(5)).equalsIgnoreCase("in") && !((String) countries.get(5)).contains("jp") && !((String) countries.get(5)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(5), prices.get(5));
			}
		}
		if (7 <= preferenceCount && countries.get(6) != "valor por defecto") {
			if (((String) countries.get(6)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(6), prices.get(6));
			}
			if (((String) countries.get(6)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(6), prices.get(6));
			}
			if (((String) countries.get(6)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(6), prices.get(6));
			}
			if (!((String) countries.get(6)).equalsIgnoreCase("in") && !((String) countries.get(6)).contains("jp") && !((String) countries.get(6)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(6), prices.get(6));
			}
		}
		if (8 <= preferenceCount && countries.get(7) != "valor por defecto") {
			if (((String) countries.get(7)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(7), prices.get(7));
			}
			if (((String) countries.get(7)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(7), prices.get(7));
			}
			if (((String) countries.get(7)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(7), prices.get(7));
			}
			if (!((String) countries.get(7)).equalsIgnoreCase("in") && !((String) countries.get(7)).contains("jp") && !((String) countries.get(7)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(7), prices.get(7));
			}
		}
		if (9 <= preferenceCount && countries.get(8) != "valor por defecto") {
			if (((String) countries.get(8)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(8), prices.get(8));
			}
			if (((String) countries.get(8)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(8), prices.get(8));
			}
			if (((String) countries.get(8)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(8), prices.get(8));
			}
			if (!((String) countries.get(8)).equalsIgnoreCase("in") && !((String) countries.get(8)).contains("jp") && !((String) countries.get(8)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(8), prices.get(8));
			}
		}
		// Tenth and last slot dispatched; any favourite counted beyond ten starts no task here.
		if (10 <= preferenceCount && countries.get(9) != "valor por defecto") {
			if (((String) countries.get(9)).equalsIgnoreCase("in")) {
				new IndiaPriceTask(this).execute(Marketplace.IN, asins.get(9), prices.get(9));
			}
			if (((String) countries.get(9)).contains("jp")) {
				new JapanPriceTask(this).execute(Marketplace.JP, asins.get(9), prices.get(9));
			}
			if (((String) countries.get(9)).contains("com")) {
				new UsaPriceTask(this).execute(Marketplace.COM, asins.get(9), prices.get(9));
			}
			if (!((String) countries.get(9)).equalsIgnoreCase("in") && !((String) countries.get(9)).contains("jp") && !((String) countries.get(9)).contains("com")) {
				new ComparePricesTask(this).execute(Marketplace.ES, Marketplace.IT, Marketplace.DE, Marketplace.FR, Marketplace.UK, asins.get(9), prices.get(9));
			}
		}
		// START_STICKY asks the system to recreate the service if it is killed. That restart calls
		// onStartCommand with a null intent, which this method never reads.
		return Service.START_STICKY;
	}
}
