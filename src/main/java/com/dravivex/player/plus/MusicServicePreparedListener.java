/*
 * Once the service's MediaPlayer is prepared, starts playback and then moves the service to the
 * foreground with its notification.
 */
package com.dravivex.player.plus;

import android.media.MediaPlayer;

class MusicServicePreparedListener implements MediaPlayer.OnPreparedListener
{
  final MusicService musicService;


  MusicServicePreparedListener(final MusicService musicService)
  {
    this.musicService = musicService;
  }


  @Override
  public void onPrepared(MediaPlayer mp)
  {
    musicService.mediaPlayer.start();
    musicService.startForegroundNotification();
  }
}
