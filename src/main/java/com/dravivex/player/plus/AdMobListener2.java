package com.dravivex.player.plus;

/**
 * Shows the ad once it loads and hands over to the next network on failure; the error code is
 * ignored.
 */
class AdMobListener2 extends com.google.android.gms.ads.AdListener
{
	final InterstitialLoader outer;
	final com.google.android.gms.ads.InterstitialAd interstitial;

	AdMobListener2(InterstitialLoader outer, com.google.android.gms.ads.InterstitialAd interstitial)
	{
		this.outer = outer;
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
		outer.loadNext();
	}
}
