package com.dravivex.player.plus;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Shows the interstitial as soon as it has loaded; failures are handled by AppnextErrorListener.
 */
class AppnextLoadedListener implements OnAdLoaded
{
	final InterstitialLoader outer;
	final Interstitial interstitial;

	AppnextLoadedListener(InterstitialLoader outer, Interstitial interstitial)
	{
		this.outer = outer;
		this.interstitial = interstitial;
	}

	@Override
	public void adLoaded()
	{
		if (interstitial.isAdLoaded())
			interstitial.showAd();
	}
}
