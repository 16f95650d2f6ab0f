/*
 * Lets an Amazon interstitial drive the InterstitialLoader waterfall. A successful load shows the
 * ad straight away, and a failed load hands control back to the loader, which then tries its next
 * network.
 */
package com.dravivex.player.plus;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

/**
 * Only load and failure are handled here; every other event keeps DefaultAdListener's behaviour.
 */
class AmazonInterstitialListener extends DefaultAdListener
{
	final InterstitialLoader loader;

	AmazonInterstitialListener(InterstitialLoader loader)
	{
		this.loader = loader;
	}

	// This event is called once an ad loads successfully.
	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties)
	{
		// Call showAd() on the interstitial object to display the ad.
		InterstitialAd interstitial = (InterstitialAd) ad;
		// The cast assumes this listener was registered on an InterstitialAd; any other Ad type
		// would throw ClassCastException here.
		interstitial.showAd();
	}

	// This event is called if an ad fails to load.
	@Override
	public void onAdFailedToLoad(Ad ad, AdError error)
	{
		// A failure moves the loader on to the next network in its list.
		loader.loadNext();
	}
}
