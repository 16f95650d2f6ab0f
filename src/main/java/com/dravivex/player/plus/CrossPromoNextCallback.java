/*
 * Cross-promo callback used inside the ad chain: success shows the dialog, and failure falls
 * through to the next network.
 */
package com.dravivex.player.plus;

class CrossPromoNextCallback implements LoadCallback
{
	final InterstitialLoader loader;

	CrossPromoNextCallback(InterstitialLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void onSuccess()
	{
		loader.crossPromo.show();
	}

	@Override
	public void onFailure()
	{
		loader.loadNext();
	}
}
