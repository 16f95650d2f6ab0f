// Stand-in for Google Mobile Ads' banner sizes (shortened name); g.g is the standard banner.
package com.google.android.gms.ads;

public class g {
    public static final g g = new g();
}
