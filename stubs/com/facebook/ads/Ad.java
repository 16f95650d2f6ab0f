// Stand-in for the Facebook Audience Network SDK (no ad server here): an ad that can load.
package com.facebook.ads;

public interface Ad {
}
