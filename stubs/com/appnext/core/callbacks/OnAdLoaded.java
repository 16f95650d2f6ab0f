// Stand-in for the Appnext SDK: the success callback of a load.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
