// Stand-in for the Appnext SDK: an interstitial; with no ad server, every load answers "no fill"
// on the main looper and nothing is ever shown.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> onAdError.adError("No Ads"));
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
