/*
 * Wraps a Google Mobile Ads interstitial so callers can show it.
 */
package org.welrivel.ads;

import com.google.android.gms.ads.InterstitialAd;

final class InterstitialHelper {

	private InterstitialAd interstitialAd;

	public void show() {
		interstitialAd.show();
	}
}
