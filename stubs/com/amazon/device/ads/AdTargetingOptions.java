// Stand-in for the Amazon Mobile Ads SDK: targeting of a request, which no ad server reads here.
package com.amazon.device.ads;

public class AdTargetingOptions {
    public AdTargetingOptions enableGeoLocation(boolean enable) {
        return this;
    }
}
