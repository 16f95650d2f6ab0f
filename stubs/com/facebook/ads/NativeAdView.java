// Stand-in for the Facebook Audience Network SDK: renders a native ad as a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_100, HEIGHT_120
    }

    public static View render(Context context, NativeAd ad, Type type) {
        return new View(context);
    }
}
