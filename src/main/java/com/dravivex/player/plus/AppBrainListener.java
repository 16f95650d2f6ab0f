/*
 * Reports a finished ad request back to BannerAdManager and moves to the next banner only when no
 * ad was shown.
 */
package com.dravivex.player.plus;

import com.appbrain.BannerListener;

class AppBrainListener implements BannerListener
{
  final BannerAdManager owner;


  AppBrainListener(final BannerAdManager owner)
  {
    this.owner = owner;
  }


  public void onAdRequestDone(boolean ad_shown)
  {
    if (!ad_shown)
    {
      owner.nextBanner();
    }
  }


  public void onClick()
  {
  }
}
