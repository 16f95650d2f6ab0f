// Stand-in for Google Mobile Ads' banner view (shortened name): with no ad server, every load
// answers "no fill" on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class h extends View {
    private AdListener listener;

    public h(Context context) {
        super(context);
    }

    public void setAdSize(g size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    /** Resumes the banner. */
    public void a() {
    }

    /** Pauses the banner. */
    public void b() {
    }
}
