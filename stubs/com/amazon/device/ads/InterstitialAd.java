// Stand-in for the Amazon Mobile Ads SDK: an interstitial; with no ad server, every load answers
// "no fill" on the main looper and nothing is ever shown.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private DefaultAdListener listener;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(this, AdError.NO_FILL));
        return true;
    }

    public boolean showAd() {
        return false;
    }
}
