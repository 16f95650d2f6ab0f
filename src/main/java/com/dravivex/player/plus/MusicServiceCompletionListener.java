/*
 * When a track ends, stops and resets the player if MusicService's playlist is empty. Otherwise it
 * resets the player and has the service play the next entry.
 */
package com.dravivex.player.plus;

import android.media.MediaPlayer;

class MusicServiceCompletionListener implements MediaPlayer.OnCompletionListener
{
  final MusicService musicService;


  MusicServiceCompletionListener(final MusicService musicService)
  {
    this.musicService = musicService;
  }


  public void onCompletion(MediaPlayer mp)
  {
    if (musicService.getPlaylist().isEmpty())
    {
      mp.stop();
      mp.reset();
    }
    else
    {
      // The reset returns the MediaPlayer to its idle state, which playNext needs before it can
      // set a new data source.
      mp.reset();
      musicService.playNext();
    }
  }
}
