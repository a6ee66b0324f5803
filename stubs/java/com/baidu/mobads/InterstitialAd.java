// Stand-in for the Baidu ads SDK's interstitial ad (not served by any registry): there is no ad server, so every load fails.
package com.baidu.mobads;

import android.app.Activity;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports onAdFailed to the listener, if one is set; no ad ever becomes ready. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdFailed("no ad server available");
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(Activity activity) {
    }
}
