// Stand-in for Google Mobile Ads' request constants (shortened name); a is the emulator's test-device id.
package com.google.android.gms.ads;

public class d_2 {
    public static final String a = "emulator";
}
