/*
 * Listens to a banner view from another ad SDK. Only a failed banner has an effect: it tells
 * BannerAdManager to move to its next banner source. The expand, load, click and collapse
 * callbacks are empty, so they change nothing.
 */
package com.dravivex.player.plus;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

class MoPubBannerListener implements BannerAdListener
{
  final BannerAdManager owner;


  MoPubBannerListener(final BannerAdManager owner)
  {
    this.owner = owner;
  }


  public void onBannerExpanded(MoPubView banner)
  {
  }


  public void onBannerLoaded(MoPubView banner)
  {
  }


  public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
  {
    owner.nextBanner();
  }


  public void onBannerClicked(MoPubView banner)
  {
  }


  public void onBannerCollapsed(MoPubView banner)
  {
  }
}
