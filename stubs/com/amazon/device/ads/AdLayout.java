// Stand-in for the Amazon Mobile Ads SDK: a banner view; with no ad server, every load answers
// "no fill" on the main looper.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdLayout extends View implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Activity activity, AdSize size) {
        super(activity);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(this, AdError.NO_FILL));
        return true;
    }
}
