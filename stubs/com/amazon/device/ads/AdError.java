// Stand-in for the Amazon Mobile Ads SDK: the error a failed load reports.
package com.amazon.device.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
