/*
 * Puts a Facebook native ad into a player screen's container. The ad is rendered by NativeAdView
 * with the HEIGHT_120 template and replaces whatever the container held before.
 */
package com.dravivex.player.plus;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * Fills container with the loaded native ad. On an error the container is left unchanged.
 */
class PlayerNativeAdListener implements AdListener
{
  final Player player;
  final ViewGroup container;
  final Context context;


  PlayerNativeAdListener(final Player player, final ViewGroup container, final Context context)
  {
    this.player = player;
    this.container = container;
    this.context = context;
  }


  @Override
  public void onError(Ad ad, AdError error)
  {
  }


  @Override
  public void onAdLoaded(Ad ad)
  {
    // The container is cleared first so only one ad is shown. If rendering throws, it stays empty.
    container.removeAllViews();
    try
    {
      // The cast assumes the listener was attached to a NativeAd. A failure in casting or
      // rendering is caught and only logged, so it does not propagate back into the ad SDK's
      // callback.
      container.addView(NativeAdView.render(context, (NativeAd)ad, NativeAdView.Type.HEIGHT_120));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  @Override
  public void onAdClicked(Ad ad)
  {
  }
}
