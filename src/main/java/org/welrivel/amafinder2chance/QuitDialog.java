/*
 * Builds and shows an untitled, non-cancellable quit-confirmation dialog for an activity, wiring
 * its accept and cancel buttons to QuitConfirmListener and QuitCancelListener. The dialog is kept
 * in the package-visible static quitDialog, which those listeners dismiss. So show must run before
 * either button is clicked, and each call replaces the previous reference.
 */
package org.welrivel.amafinder2chance;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class QuitDialog {
	static Dialog quitDialog;
	private static QuitDialog instance = null;
	private static Activity activity = null;
	private static Dialog dialog = null;
	
    public static void show(Activity activity) {
        (quitDialog = new Dialog(activity,R.style.Theme_Dialog_Translucent)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        quitDialog.setCancelable(false);
        quitDialog.setContentView(R.layout.dlgquit);
        ((TextView) quitDialog.findViewById(R.id.titulo)).setText(R.string.salir_amafinder2chance);
        ((TextView) quitDialog.findViewById(R.id.contenido)).setText(R.string.salir_amafinder2chance_seguro);
        ((Button) quitDialog.findViewById(R.id.aceptar)).setOnClickListener(new QuitConfirmListener(activity));
        ((Button) quitDialog.findViewById(R.id.cancelar)).setOnClickListener(new QuitCancelListener(activity));
        quitDialog.show();
    }
}
