/*
 * Opens the promo banner's current link URL through PromoBanner.openLink when the banner image is
 * clicked.
 */
package com.dravivex.player.plus;

import android.view.View;

class BannerClickListener implements View.OnClickListener
{
  final PromoBanner banner;


  BannerClickListener(final PromoBanner banner)
  {
    this.banner = banner;
  }


  @Override
  public void onClick(View view)
  {
    banner.openLink(banner.linkUrl);
  }
}
