// Stand-in for the Amazon Mobile Ads SDK: what a loaded ad is.
package com.amazon.device.ads;

public class AdProperties {
}
