/*
 * Listens to banner events from a second ad SDK. Only a failed load has an effect: it asks the
 * owning BannerAdManager to try its next banner.
 */
package com.dravivex.player.plus;

import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener
{
  final BannerAdManager owner;


  AdMobListener(final BannerAdManager owner)
  {
    this.owner = owner;
  }


  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    owner.nextBanner();
  }


  @Override
  public void onAdLoaded()
  {
  }


  @Override
  public void onAdLeftApplication()
  {
  }
}
