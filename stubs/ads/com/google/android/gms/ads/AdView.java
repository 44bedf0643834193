// Stand-in for the ad SDK's banner view: the real SDK is not served here. It is a View that
// shows nothing and loads no ad; it has just the members that the app calls, in both the
// named and the short forms that the app uses.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Same as loadAd. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    /** Same as destroy. */
    public void a() {
        destroy();
    }

    /** Same as pause. */
    public void b() {
        pause();
    }

    /** Same as resume. */
    public void c() {
        resume();
    }
}
