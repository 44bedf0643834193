package org.welrivel.ads;

import com.google.android.gms.ads.f;

/**
 * Logger calls show() on resume whenever it holds a non-null helper.
 */
final class InterstitialHelper {

	private f interstitialAd;

	public void show() {
		interstitialAd.c();
	}
}
