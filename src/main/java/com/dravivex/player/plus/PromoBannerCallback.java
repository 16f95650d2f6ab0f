/*
 * Connects promo image loading to BannerAdManager: a loaded image is added to bannerContainer, and
 * a failure advances to the next banner.
 */
package com.dravivex.player.plus;

class PromoBannerCallback implements PromoCallback
{
  final BannerAdManager owner;


  PromoBannerCallback(final BannerAdManager owner)
  {
    this.owner = owner;
  }


  @Override
  public void onLoaded()
  {
    owner.bannerContainer.addView(owner.crossAds.getView());
  }


  @Override
  public void onFailed()
  {
    owner.nextBanner();
  }
}
