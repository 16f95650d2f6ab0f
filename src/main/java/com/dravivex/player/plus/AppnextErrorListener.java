/*
 * Moves the interstitial chain to its next configured network whenever an Appnext ad fails to
 * load.
 */
package com.dravivex.player.plus;

import com.appnext.core.callbacks.OnAdError;

class AppnextErrorListener implements OnAdError
{
	final InterstitialLoader loader;
	AppnextErrorListener(InterstitialLoader loader)
	{
		this.loader = loader;
	}
	@Override
	public void adError(String error)
	{
		loader.loadNext();
	}
}
