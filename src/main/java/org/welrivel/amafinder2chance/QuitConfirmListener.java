/*
 * Confirm button of the quit dialog: it shows a short toast, closes the static dialog stored by
 * QuitDialog.show, then asks the shared Logger to exit the application.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import org.welrivel.ads.Logger;

class QuitConfirmListener implements View.OnClickListener { 
	private final Activity activity;
	QuitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Toast.makeText(activity, R.string.ok, Toast.LENGTH_SHORT).show();
        QuitDialog.quitDialog.dismiss();
		Logger.getInstance().exitApplication();
	}
}
