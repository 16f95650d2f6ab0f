/*
 * Connects an AdMob interstitial to the InterstitialLoader waterfall. The ad is held here because
 * onAdLoaded gets no ad argument, so the listener can only show the exact InterstitialAd it was
 * attached to.
 */
package com.dravivex.player.plus;

/**
 * Shows the ad once it loads and hands over to the next network on failure; the error code is
 * ignored.
 */
class AdMobInterstitialListener extends com.google.android.gms.ads.AdListener
{
	final InterstitialLoader loader;
	final com.google.android.gms.ads.InterstitialAd interstitial;

	AdMobInterstitialListener(InterstitialLoader loader, com.google.android.gms.ads.InterstitialAd interstitial)
	{
		this.loader = loader;
		this.interstitial = interstitial;
	}

	@Override
	public void onAdLoaded()
	{
		interstitial.show();
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		loader.loadNext();
	}
}
