// Stand-in for Google Mobile Ads' request builder (shortened name).
package com.google.android.gms.ads;

public class f {
    /** Adds a test device. */
    public f b(String device) {
        return this;
    }

    /** Builds the request. */
    public AdRequest a() {
        return new AdRequest();
    }
}
