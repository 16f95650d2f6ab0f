/*
 * Turns user drags on the Player's seek bar, which runs from 0 to 100 percent, into seeks within
 * the current track.
 */
package com.dravivex.player.plus;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
  final Player player;


  SeekBarChangeListener(final Player player)
  {
    this.player = player;
  }


  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    try
    {
      // Only changes made by the user seek. Programmatic updates from UpdateProgressTask therefore
      // never feed back into seekTo. The service must also be bound.
      if (fromUser && player.bound)
      {
        int duration = player.musicService.getMediaPlayer().getDuration();
        if (duration > 0)
        {
          // For example, progress 50 on a 240000 ms track seeks to 120000 ms. A non-positive
          // duration skips the seek.
          player.musicService.getMediaPlayer().seekTo((int)((duration) * (progress / 100.0f)));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On any error, the bar snaps back to 0.
      seekBar.setProgress(0);
    }
  }


  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }


  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
