/*
 * Lets an Amazon banner drive the BannerAdManager waterfall. The owner is kept for the listener's
 * whole life, and the failed Ad and its AdError are never looked at.
 */
package com.dravivex.player.plus;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DefaultAdListener;

/**
 * Banner listener: only a failure is handled, and it moves the owner on to its next banner.
 */
class AmazonAdListener extends DefaultAdListener
{
	final BannerAdManager owner;

	AmazonAdListener(BannerAdManager owner)
	{
		this.owner = owner;
	}

	// This event is called if an ad fails to load.
	@Override
	public void onAdFailedToLoad(Ad ad, AdError error)
	{
		owner.nextBanner();
	}
}
