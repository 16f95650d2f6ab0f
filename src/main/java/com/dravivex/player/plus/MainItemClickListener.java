/*
 * Plays the tapped row by passing its position to MainActivity.playFileAt, then logs a Flurry
 * "Player" event. Errors from playFileAt are caught, so the event is logged whether or not
 * playback started.
 */
package com.dravivex.player.plus;

import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;

class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	MainItemClickListener(MainActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		System.out.println("Item clicked");
		try {
			activity.playFileAt(position);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		FlurryAgent.logEvent(
			"Player"
		);
	}
};
