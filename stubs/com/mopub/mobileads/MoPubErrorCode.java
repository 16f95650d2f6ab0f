// Stand-in for the MoPub SDK (no ad server here): why a load failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
