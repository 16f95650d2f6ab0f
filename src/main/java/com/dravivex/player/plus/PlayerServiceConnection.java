/*
 * Tracks the Player screen's binding to MusicService. On connect, it takes the service from the
 * MusicBinder, marks Player as bound, shares the service with MainActivity and then lets Player
 * handle its intent. On disconnect, it clears all three.
 */
package com.dravivex.player.plus;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayerServiceConnection implements ServiceConnection
{
  final Player player;


  PlayerServiceConnection(final Player player)
  {
    this.player = player;
  }


  @Override
  public void onServiceConnected(ComponentName className, IBinder service)
  {
    MusicBinder binder = (MusicBinder)service;
    player.musicService = binder.getService();
    player.bound = true;
    MainActivity.setMusicService(player.musicService);
    System.out.println("Music service connected");

    // Called last so that handleIntent already sees musicService and bound set.
    player.handleIntent();
  }


  @Override
  public void onServiceDisconnected(ComponentName arg0)
  {
    player.musicService = null;
    player.bound = false;
    MainActivity.setMusicService(null);
    System.out.println("Music service disconnected");
  }
}
