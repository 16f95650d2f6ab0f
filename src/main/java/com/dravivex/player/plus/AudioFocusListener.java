/*
 * Reacts to audio focus changes on MainActivity's shared media player, and does nothing while none
 * exists. Gaining focus restores full volume. A full or transient loss while playing calls
 * activity.streamMusic with the current play button. A duckable loss while playing lowers the
 * volume.
 */
package com.dravivex.player.plus;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final MainActivity activity;
	
	AudioFocusListener(MainActivity ac) {
		activity = ac;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if(MainActivity.getMediaPlayer() != null)
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				MainActivity.getMediaPlayer().setVolume(1.0f, 1.0f);
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				if(MainActivity.getMediaPlayer().isPlaying())
					activity.streamMusic(activity.currentPlayButton);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if(MainActivity.getMediaPlayer().isPlaying())
					activity.streamMusic(activity.currentPlayButton);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if(MainActivity.getMediaPlayer().isPlaying())
					MainActivity.getMediaPlayer().setVolume(0.1f, 0.1f);
				break;
		}
	}
};
