/*
 * When a Facebook native ad loads, renders it into the R.id.native_ad container of MainActivity's
 * page at position, replacing what was there. Page 0 gets the HEIGHT_120 template and other pages
 * HEIGHT_100. Clicks and errors are ignored.
 */
package com.dravivex.player.plus;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

class NativeAdListener implements com.facebook.ads.AdListener {
	final MainActivity activity;
	final int position;
	final Context context;
	
	NativeAdListener(MainActivity ac, int p, Context ctx) {
		activity = ac;
		position = p;
		context = ctx;
	}
	
	@Override
	public void onAdClicked(Ad arg0) {}

	@Override
	public void onAdLoaded(Ad arg0) {
		ViewGroup vg = 
			(ViewGroup)activity.pageViews[position].findViewById(R.id.native_ad);
		// Emptying the container first stops repeated loads from stacking ads.
		vg.removeAllViews();
		
		try {
			vg.addView(NativeAdView.render(
					context,
					(NativeAd)arg0,
					position == 0? 
						com.facebook.ads.NativeAdView.Type.HEIGHT_120 :
							com.facebook.ads.NativeAdView.Type.HEIGHT_100));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Ad arg0, com.facebook.ads.AdError arg1) {}
};
