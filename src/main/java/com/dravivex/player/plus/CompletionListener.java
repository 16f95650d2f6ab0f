/*
 * When a track ends, stops the player and resets it to its idle state so a new source can be set.
 */
package com.dravivex.player.plus;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MainActivity activity;

	CompletionListener(MainActivity ac) {
		activity = ac;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.stop();
		player.reset();
	}
};
