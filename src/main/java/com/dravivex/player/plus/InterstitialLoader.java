/*
 * Runs a fallback chain of interstitial ad networks configured from JSON. configure splits the
 * "interstitials" and "interstitialIds" strings into parallel arrays and may build a
 * cross-promotion dialog. loadCurrent then requests an ad from the network at index. The listeners
 * shown here display an ad once it loads and call loadNext when it fails, so index only moves
 * forward and the chain ends after the last entry. A "cross" entry shows the house promo instead
 * of a network ad.
 */
package com.dravivex.player.plus;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Random;

import org.json.JSONObject;

public class InterstitialLoader
{
	private final Activity activity;
	/**
	 * Position in the parallel arrays of the network being tried. It is never reset, so a later
	 * loadCurrent resumes where the chain stopped.
	 */
	private int index = 0;
	private String[] interstitials = null;
	private String[] interstitialIds = null;
	private Object currentAd = null;
	CrossPromoDialog crossPromo = null;

	public InterstitialLoader(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Advances to the next entry; once past the end, nothing more is loaded.
	 */
	final void loadNext()
	{
		++index;
		if (index < interstitials.length)
			loadCurrent();
	}

	private void loadNetwork(String network, String id)
	{
		switch (network)
		{
			case "admob":
			{
				com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(activity);
				ad.setAdUnitId(id);
				ad.setAdListener(new AdMobInterstitialListener(this, ad));
				ad.loadAd((new com.google.android.gms.ads.AdRequest.Builder().build()));
				currentAd = ad;
				break;
			}
			// Amazon is set up with the entry's id as the app key; a setup failure is logged and
			// the ad is still requested.
			case "amazon":
			{
				try
				{
					AdRegistration.enableLogging(true);
					AdRegistration.enableTesting(true);
					AdRegistration.setAppKey(id);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				com.amazon.device.ads.InterstitialAd amazonInterstitialAd = new com.amazon.device.ads.InterstitialAd(activity);
				amazonInterstitialAd.setListener(new AmazonInterstitialListener(this));

				// Load an ad
				amazonInterstitialAd.loadAd();
				currentAd = amazonInterstitialAd;
				break;
			}
			// AppBrain is shown directly with no listener, so nothing here moves the chain
			// forward.
			case "appbrain":
			{
				try
				{
					AppBrain.init(activity);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				InterstitialBuilder.create().show(activity);
				currentAd = null;
				break;
			}
			case "appnext":
			{
				Interstitial appnextInterstitial = new Interstitial(activity, id);
				appnextInterstitial.setOnAdErrorCallback(new AppnextErrorListener(this));

				appnextInterstitial.setOnAdLoadedCallback(new AppnextLoadedListener(this, appnextInterstitial));

				appnextInterstitial.loadAd();
				currentAd = appnextInterstitial;
				break;
			}
			case "facebook":
			{
				InterstitialAd ad = new InterstitialAd(activity, id);
				ad.setAdListener(new FacebookAdListener(this));
				ad.loadAd();
				currentAd = ad;
				break;
			}
			case "mopub":
			{
				MoPubInterstitial mopubInterstitialAd = new MoPubInterstitial(activity, id);
				mopubInterstitialAd.setInterstitialAdListener(new MoPubAdListener(this));
				mopubInterstitialAd.load();
				currentAd = mopubInterstitialAd;
				break;
			}
			// The promo is tried when this is the last entry or when a 0 to 99 roll falls below
			// prob; for example, prob 30 gives a 30 percent chance at an earlier slot. Otherwise,
			// or when no promo is configured, the chain moves on.
			case "cross":
				if (crossPromo != null)
				{
					if ((index == interstitials.length - 1) ||
							(new Random().nextInt(100) < crossPromo.getProb()))
					{
						// Show real promo
						crossPromo.setListener(new CrossPromoNextCallback(this));
						crossPromo.prepare();
					}
					else
						loadNext();
				}
				else
					loadNext();
				break;
			// Unknown network names are skipped.
			default:
				currentAd = null;
				loadNext();
				break;
		}
	}

	public void loadCurrent()
	{
		// Nothing loads unless both arrays exist, have the same length and index is in range.
		if ((interstitials == null) || (interstitialIds == null))
			return;
		if (interstitials.length != interstitialIds.length)
			return;
		if (index >= interstitials.length)
			return;
		loadNetwork(interstitials[index], interstitialIds[index]);
	}

	/**
	 * A missing "split" keeps a single space. String.split treats the separator as a regular
	 * expression, so "admob,facebook" with split "," gives two entries. A missing list sets its
	 * array to null, which stops loading, and a missing "cross" object leaves crossPromo
	 * unchanged.
	 */
	public InterstitialLoader configure(JSONObject config)
	{
		String split = " ";
		try
		{
			split = config.getString("split");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			interstitials = config.getString("interstitials").split(split);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			interstitials = null;
		}
		try
		{
			interstitialIds = config.getString("interstitialIds").split(split);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			interstitialIds = null;
		}
		try
		{
			JSONObject crossConfig = config.getJSONObject("cross");
			crossPromo = new CrossPromoDialog(this, activity);
			crossPromo.load(crossConfig);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Shows the promo outside the chain, so a failure is ignored and does not advance the ad
	 * index.
	 */
	public void showCrossPromo()
	{
		if (crossPromo != null)
		{
			crossPromo.setListener(new CrossPromoQuietCallback(this));
			crossPromo.prepare();
		}
	}
}
