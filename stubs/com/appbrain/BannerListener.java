// Stand-in for the AppBrain SDK: the callbacks of a banner.
package com.appbrain;

public interface BannerListener {
    void onAdRequestDone(boolean adShown);

    void onClick();
}
