/*
 * Runs a background loop that polls the service's MediaPlayer every 500 ms while Player.active is
 * true. While something plays, it posts an UpdateProgressTask to the UI thread with the position,
 * duration, formatted times and title. Otherwise it posts a ResetPlayButtonTask. When the loop
 * exits, it clears Player.progressTaskRunning.
 */
package com.dravivex.player.plus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class PlaybackProgressTask implements Runnable
{
  final Player player;


  PlaybackProgressTask(final Player player)
  {
    this.player = player;
  }


  @Override
  public void run()
  {
    String current, total, title;
    int currentPosition, duration;
    while (player.active.get())
    {
      if (player.musicService != null && player.musicService.getMediaPlayer() != null && player.musicService.getMediaPlayer().isPlaying())
      {
        duration = player.musicService.getMediaPlayer().getDuration();
        currentPosition = player.musicService.getMediaPlayer().getCurrentPosition();

        // Formats milliseconds as minutes:seconds by subtracting the whole minutes from the total
        // seconds. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
        // "2:05".
        current = String.format(Locale.US, "%d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(currentPosition),
            TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
        );

        total = String.format(Locale.US, "%d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(duration),
            TimeUnit.MILLISECONDS.toSeconds(duration) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );

        title = player.musicService.getCurrentSongName();

        player.runOnUiThread(new UpdateProgressTask(this, currentPosition, duration, current, total, title));
      }
      else
      {
        player.runOnUiThread(new ResetPlayButtonTask(this));
      }

      try
      {
        Thread.sleep(500);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    // Cleared only after the loop has ended, so the flag stays true for as long as this loop can
    // still post UI updates.
    player.progressTaskRunning.set(false);
  }
}
