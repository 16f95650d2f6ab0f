// Stand-in for the Amazon Mobile Ads SDK (no ad server here): an ad that can load.
package com.amazon.device.ads;

public interface Ad {
}
