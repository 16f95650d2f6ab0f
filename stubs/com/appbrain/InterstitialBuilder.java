// Stand-in for the AppBrain SDK: an interstitial, which with no ad server shows nothing.
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public boolean show(Context context) {
        return false;
    }
}
