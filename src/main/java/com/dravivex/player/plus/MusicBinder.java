/*
 * Binder returned to bound clients so that they can reach the running MusicService directly, as
 * PlayerServiceConnection does.
 */
package com.dravivex.player.plus;

import android.os.Binder;

public class MusicBinder extends Binder
{
  final MusicService musicService;


  public MusicBinder(final MusicService musicService)
  {
    this.musicService = musicService;
  }


  MusicService getService()
  {
    return musicService;
  }
}
