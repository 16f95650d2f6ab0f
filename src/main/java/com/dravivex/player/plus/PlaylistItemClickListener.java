/*
 * Plays the tapped playlist position through the bound MusicService, then calls
 * Player.tickLongCounter whether or not playback threw.
 */
package com.dravivex.player.plus;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener
{
  final Player player;


  PlaylistItemClickListener(final Player player)
  {
    this.player = player;
  }


  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
  {
    try
    {
      // If the service is not bound, musicService is null and the resulting exception is caught
      // and printed.
      player.musicService.playSong(position);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    player.tickLongCounter();
  }
}
