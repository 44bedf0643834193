/*
 * Cancel button of the quit dialog: it closes the static dialog that QuitDialog.show stored and
 * shows a short toast, leaving the app running.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

class QuitCancelListener implements View.OnClickListener {
	private final Activity activity;
	QuitCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		QuitDialog.quitDialog.dismiss();
        Toast.makeText(activity, R.string.buena_eleccion, Toast.LENGTH_SHORT).show();
	}
}
