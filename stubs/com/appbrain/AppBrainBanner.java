// Stand-in for the AppBrain SDK: a banner view; with no ad server, every request answers that no
// ad was shown, on the main looper.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AppBrainBanner extends View {
    private BannerListener listener;

    public AppBrainBanner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdRequestDone(false));
    }
}
