/*
 * Handles MoPub interstitial events for the loader. A loaded ad is shown only if MoPub reports it
 * ready, a load failure advances to the next configured network, and shown, clicked and dismissed
 * events are ignored.
 */
package com.dravivex.player.plus;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubAdListener implements MoPubInterstitial.InterstitialAdListener
{
	final InterstitialLoader loader;

	MoPubAdListener(InterstitialLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial)
	{
		if (interstitial.isReady())
		{
			interstitial.show();
		}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
	{
		loader.loadNext();
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial)
	{
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial)
	{
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial)
	{
	}
}
