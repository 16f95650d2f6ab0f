/*
 * Cross-promo callback for a standalone showing: success shows the dialog, and failure is ignored
 * with no ad loaded.
 */
package com.dravivex.player.plus;

class CrossPromoQuietCallback implements LoadCallback
{
	final InterstitialLoader loader;

	CrossPromoQuietCallback(InterstitialLoader loader)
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
	}
}
