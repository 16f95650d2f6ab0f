/*
 * Shows an Appnext interstitial as soon as it reports loaded, after checking that the ad object
 * itself says it is loaded; failures are handled by a separate error callback.
 */
package com.dravivex.player.plus;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;

class AppnextLoadedListener implements OnAdLoaded
{
	final InterstitialLoader loader;
	final Interstitial interstitial;

	AppnextLoadedListener(InterstitialLoader loader, Interstitial interstitial)
	{
		this.loader = loader;
		this.interstitial = interstitial;
	}

	@Override
	public void adLoaded()
	{
		if (interstitial.isAdLoaded())
			interstitial.showAd();
	}
}
