/*
 * Once the player has finished preparing, closes MainActivity's progress dialog, starts playback
 * and shows a short "playing" toast.
 */
package com.dravivex.player.plus;

import android.media.MediaPlayer;
import android.widget.Toast;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MainActivity activity;
	
	PreparedListener(MainActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.progressDialog.dismiss();
		mp.start();
		Toast.makeText(
			MainActivity.getContext(),
			activity.getResources().getString(R.string.playing),
			Toast.LENGTH_SHORT)
		.show();
	} 
}
