/*
 * Handles Facebook interstitial events for the loader. A loaded ad is shown at once, an error
 * advances to the next configured network, and click, display and dismiss events are ignored.
 */
package com.dravivex.player.plus;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookAdListener implements InterstitialAdListener
{
	final InterstitialLoader loader;

	FacebookAdListener(InterstitialLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void onError(Ad ad, AdError error)
	{
		loader.loadNext();
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		InterstitialAd interstitialAd = (InterstitialAd) ad;
		if (interstitialAd.isAdLoaded())
			interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad)
	{
	}

	@Override
	public void onInterstitialDisplayed(Ad ad)
	{
	}

	@Override
	public void onInterstitialDismissed(Ad ad)
	{
	}
}
