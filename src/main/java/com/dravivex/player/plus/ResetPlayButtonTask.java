/*
 * Posted to the UI thread by PlaybackProgressTask when nothing is playing, and sets the play
 * button back to the play icon.
 */
package com.dravivex.player.plus;

class ResetPlayButtonTask implements Runnable
{
  final PlaybackProgressTask task;


  ResetPlayButtonTask(final PlaybackProgressTask task)
  {
    this.task = task;
  }


  @Override
  public void run()
  {
    task.player.playButton.setBackgroundResource(android.R.drawable.ic_media_play);
  }
}
