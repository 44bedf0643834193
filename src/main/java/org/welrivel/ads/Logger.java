/*
 * Process-wide singleton that logs activity lifecycle events under the "amfr" tag and acts on
 * whichever activity was registered last. Callers pass their activity through
 * getInstance(Activity); the no-argument getInstance leaves activity and countryConfig null, so
 * the lifecycle and action methods need a prior registration.
 */
package org.welrivel.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.welrivel.amafinder2chance.amazon.Marketplace;

public final class Logger {

    private static Logger instance = null;

    public Marketplace countryConfig;

    private Activity activity = null;

    private InterstitialHelper interstitialHelper = null;

    private Logger() {
    }

    private Logger(Activity activity) {
        this();
        this.activity = activity;
        // The marketplace is chosen from the device locale's language code, once, when the
        // singleton is first built with an activity.
        countryConfig = Marketplace.fromDomain(activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    public static Logger getInstance() {
        if (Logger.instance == null) {
            Logger.instance = new Logger();
        }

        return Logger.instance;
    }

    public static Logger getInstance(Activity activity) {
        if (Logger.instance == null) {
            Logger.instance = new Logger(activity);
        }
        // Re-pointed on every call so later actions target the calling activity rather than the
        // one that created the singleton.
        Logger.instance.activity = activity;

        return Logger.instance;
    }

    public void log(final String str) {
        Log.i("amfr", str);
    }

    public Logger logOnCreate() {
        this.log("onCreate::" + activity.getClass().getSimpleName());

        return this;
    }

    public Logger logOnResume() {
        this.log("onResume::" + activity.getClass().getSimpleName());
        // An interstitial is shown on resume only when a helper has been set.
        if (interstitialHelper != null) {
            interstitialHelper.show();
        }
        return this;
    }

    public Logger logOnRestart() {
        this.log("onRestart::" + activity.getClass().getSimpleName());
        return this;
    }

    public void exitApplication() {
        Log.i("amfr", "Exiting application...");
        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The home screen is launched before the process is killed; killing first would leave
        // nothing to start it.
        activity.startActivity(homeIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showHomeUp() {
        // The runtime check is still needed: the annotation only quiets lint, it does not stop the
        // call on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
