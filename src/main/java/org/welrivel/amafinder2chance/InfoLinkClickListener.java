package org.welrivel.amafinder2chance;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InfoLinkClickListener implements View.OnClickListener { 
	InfoLinkClickListener(AInfo info) {
		this.info = info;
	}

	final AInfo info;	
	@Override
	public void onClick(View arg0) {
		// para el link en color amafinder
		info.blogUrlView.setTextColor(0xFFF89F0F);
		// Lanzamos el enlace en un nuevo navegador
		Uri uri = Uri.parse(info.blogUrl);
		// The link is recoloured first, then blogUrl is handed to whatever app handles
		// ACTION_VIEW.
		Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
		info.startActivity(intent2);
	}
}
