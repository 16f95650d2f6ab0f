/*
 * Shows one banner ad at a time by walking a configured list of ad network names paired with ids.
 * configure fills banners and bannerIds and optionally builds a PromoBanner. showCurrent then
 * shows that promo, clears the container and has showBanner build, add and load the view for the
 * entry at index. Unknown names, and the cross entry when its draw fails, call nextBanner, which
 * advances index and shows the following entry. Each ad listener is given this manager.
 * currentBanner keeps the live view so pauseBanner and resumeBanner can reach it.
 */
package com.dravivex.player.plus;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;

import java.util.Random;

import org.json.JSONObject;

public class BannerAdManager {
	private final Activity activity;
	/**
	 * Shared position into banners and bannerIds. Only ++ ever changes it, so once it passes the
	 * end this manager shows no more banners.
	 */
	private int index = 0;
	ViewGroup bannerContainer = null;
		
	/**
	 * Parallel arrays, for example "admob facebook" split into two names with "id1 id2" as their
	 * ids; showCurrent needs both non-null and of equal length.
	 */
	private String[] banners = null;
	private String[] bannerIds = null;
	private Object currentBanner = null;
	PromoBanner crossAds = null;
	ViewGroup crossContainer = null;
	
	public BannerAdManager(Activity ac, ViewGroup banner, ViewGroup cross) {
		activity = ac;
		bannerContainer = banner;
		crossContainer = cross;
	}
	
	private void showBanner(String system, String id) {
		switch(system) {
		case "mopub":
			final MoPubView moPubView = new MoPubView(activity);
			bannerContainer.addView(moPubView);
			moPubView.setAdUnitId(id);
			moPubView.setBannerAdListener(new MoPubBannerListener(this));
			moPubView.loadAd();
			
			currentBanner = moPubView;
			break;
		case "facebook":
			AdView adView = new AdView(activity, id, AdSize.BANNER_HEIGHT_50);
			bannerContainer.addView(adView);
			adView.setAdListener(new AdErrorListener(this));
			adView.loadAd();
			
			currentBanner = adView;
			break;
		case "amazon":
			try {
				AdRegistration.setAppKey(id);
			} catch(Exception e) {
				e.printStackTrace();
			}
			AdLayout adLayout = new AdLayout(activity, com.amazon.device.ads.AdSize.SIZE_320x50);
			adLayout.setListener(new AmazonAdListener(this));
						
			bannerContainer.addView(adLayout);
			AdTargetingOptions adOptions = new AdTargetingOptions();
			adOptions.enableGeoLocation(true);
			adLayout.loadAd(adOptions);
			
			currentBanner = adLayout;
			break;
		case "admob":
			com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView(activity);
			adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			adMobView.setAdUnitId(id);
			adMobView.setAdListener(new AdMobListener(this));
			bannerContainer.addView(adMobView);
			
			adMobView.loadAd(new com.google.android.gms.ads.AdRequest.Builder()
			.addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
			.build());
			
			currentBanner = adMobView;
			break;
		case "appbrain":
			try {
				AppBrain.init(activity);
			} catch(Exception e) {
				e.printStackTrace();
			}
			AppBrainBanner appbrain = new AppBrainBanner(activity);
			appbrain.setBannerListener(new AppBrainListener(this));
			bannerContainer.addView(appbrain);
			appbrain.requestAd();
			
			currentBanner = appbrain;
			break;
		// The cross entry creates no banner view of its own; it prepares the PromoBanner with a
		// callback bound to this manager.
		case "cross":
			if(crossAds != null) {
				System.out.println("Cross prob: " + crossAds.getProbability());
				// Keeps the cross slot with getProbability percent chance: nextInt(100) gives 0 to
				// 99, so with probability 30 a draw of 30 or more (70 of 100 outcomes) skips
				// ahead. A cross entry in the last slot never skips.
				if(index < banners.length - 1 && (new Random().nextInt(100) >= crossAds.getProbability())) {
					nextBanner();
					break;
				}
				
				crossAds.setCallback(new PromoBannerCallback(this));
				crossAds.prepareView();
			}
			
			break;
		// A name not in the switch is passed over so the next configured network gets a turn.
		default:
			currentBanner = null;
			nextBanner();
			break;
		}
	}
	
	/**
	 * When index reaches banners.length nothing more is shown, and the last view stays in the
	 * container.
	 */
	final void nextBanner() {
		++index;
		if(index < banners.length) {
			showCurrent();
		}
	}
	
	private void showCross() {
		if(crossAds != null) 
			crossAds.showInContainer();
	}	
	
	/**
	 * Each key is read on its own, so one missing key does not stop the others. Without "split" a
	 * single space separates entries. Without a list that list becomes null, which stops
	 * showCurrent from showing banners. Returns this for chaining, as in
	 * configure(config).showCurrent().
	 */
	public BannerAdManager configure(JSONObject config) {
		String split = " ";
		try {
			split = config.getString("split");
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			// String.split treats the separator as a regular expression, so characters such as "|"
			// or "." in "split" need escaping.
			banners = config.getString("banners").split(split);
		} catch(Exception e) {
			e.printStackTrace();
			banners = null;
		}
		try {
			bannerIds = config.getString("bannerIds").split(split);
		} catch(Exception e) {
			e.printStackTrace();
			bannerIds = null;
		}
		try {
			// If "cross" is absent, getJSONObject throws before crossAds is assigned, so crossAds
			// keeps its earlier value.
			JSONObject cross = config.getJSONObject("cross");
			crossAds = new PromoBanner(this, activity, crossContainer);
			crossAds.load(cross);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return this;
	}
	
	public void showCurrent() {
		// Runs before the checks below, so the cross promo still shows when the banner lists are
		// missing or mismatched.
		showCross();
		if(banners != null && bannerIds != null 
			&& banners.length == bannerIds.length 
			&& index < banners.length) 
		{
			try {
				// Clears the previous network's view so only the new banner occupies the
				// container.
				bannerContainer.removeAllViews();
			} catch(Exception e) {
				e.printStackTrace();
			}
			showBanner(banners[index], bannerIds[index]);
		}
	}

	// Pauses currently playing banner when possible
	public void pauseBanner() {
		if(currentBanner == null) return;
		
		try {
			// Only AdMob views get pause; other networks are left alone. The catch also covers
			// index having run past the end of banners.
			switch(banners[index]) {
			case "admob":
				((com.google.android.gms.ads.AdView)currentBanner).pause();
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	// Resumes currently paused banner when possible
	public void resumeBanner() {
		if(currentBanner == null) return;
		
		try {
			// Mirrors pauseBanner: only an AdMob view is resumed.
			switch(banners[index]) {
			case "admob":
				((com.google.android.gms.ads.AdView)currentBanner).resume();
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
