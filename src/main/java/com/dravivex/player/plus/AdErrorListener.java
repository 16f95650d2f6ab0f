/*
 * Forwards a banner ad load error to the owning BannerAdManager, which then tries its next banner.
 * Load and click events do nothing.
 */
package com.dravivex.player.plus;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class AdErrorListener implements AdListener
{
  final BannerAdManager owner;


  AdErrorListener(final BannerAdManager owner)
  {
    this.owner = owner;
  }


  public void onError(Ad ad, AdError adError)
  {
    owner.nextBanner();
  }


  public void onAdLoaded(Ad ad)
  {
  }


  public void onAdClicked(Ad ad)
  {
  }
}
