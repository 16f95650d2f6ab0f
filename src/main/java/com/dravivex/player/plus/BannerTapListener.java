package com.dravivex.player.plus;

import android.view.View;

class BannerTapListener implements View.OnClickListener
{
  final PromoBanner banner;


  BannerTapListener(final PromoBanner banner)
  {
    this.banner = banner;
  }


  /**
   * Opens the banner's current link, with openLink's Play Store fallback.
   */
  @Override
  public void onClick(View view)
  {
    banner.openLink(banner.linkUrl);
  }
}
