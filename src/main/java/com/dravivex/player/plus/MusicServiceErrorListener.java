/*
 * Handles MediaPlayer errors by resetting the player to its idle state. Returning true marks the
 * error as handled, so the completion listener is not called afterwards.
 */
package com.dravivex.player.plus;

import android.media.MediaPlayer;

class MusicServiceErrorListener implements MediaPlayer.OnErrorListener
{
  final MusicService musicService;


  MusicServiceErrorListener(final MusicService musicService)
  {
    this.musicService = musicService;
  }


  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    mp.reset();
    if (musicService.getPlaylist().isEmpty())
    {
    }

    return true;
  }
}
