/*
 * Starts the ServicioFavoritos service for every broadcast it receives, logging a warning first,
 * without checking the intent's action.
 */
package org.welrivel.amafinder2chance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AmaBootReceiver extends BroadcastReceiver {

@Override
public void onReceive(Context context, Intent intent) {
	Log.w("AMABOOT", "AMABOOOOOOOOOOT");
	Intent svc = new Intent(context, ServicioFavoritos.class);
	context.startService(svc);

}

}
