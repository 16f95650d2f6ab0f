// Stand-in for the Appnext SDK (no ad server here): the failure callback of a load.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
