/*
 * On a playback error, resets the player and retries the same path with the next entry of
 * activity.clientIds by raising clientIdIndex and calling playStream. Once the last id has failed,
 * it closes the progress dialog and sets clientIdIndex back to 0. It then clears the current play
 * button and shows the hasError toast.
 */
package com.dravivex.player.plus;

import android.media.MediaPlayer;
import android.widget.Toast;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
	final MainActivity activity;
	final String path;
	
	MediaErrorListener(MainActivity ac, String p) {
		activity = ac;
		path = p;
	}
	
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	mp.reset();
    	// With three ids, indices 0, 1 and 2 are tried in turn before the else branch runs.
    	if(activity.clientIdIndex < activity.clientIds.length - 1) {
    		activity.clientIdIndex++;
    		mp.reset();
    		activity.playStream(path);
    	} else {
        	activity.progressDialog.dismiss();
        	activity.clientIdIndex = 0;
        	// Nothing plays, so the row shows play and its next tap starts the stream anew.
        	activity.currentPlayButton.setBackgroundResource(android.R.drawable.ic_media_play);
        	activity.currentPlayButton = null;
        	Toast.makeText(
        			MainActivity.context, 
        			MainActivity.context.getResources().getString(R.string.hasError),
        			Toast.LENGTH_LONG
        			).show();
    	}
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
