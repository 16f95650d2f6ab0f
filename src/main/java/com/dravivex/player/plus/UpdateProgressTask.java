/*
 * Applies one snapshot of playback, taken by PlaybackProgressTask, to the Player UI. It sets the
 * seek bar percentage, the current and total time texts and the song title, and switches the play
 * button to the pause icon.
 */
package com.dravivex.player.plus;

class UpdateProgressTask implements Runnable
{
  final PlaybackProgressTask task;
  final int position;
  final int duration;
  final String positionText;
  final String durationText;
  final String title;


  UpdateProgressTask(final PlaybackProgressTask task, final int position, final int duration, final String positionText, final String durationText, final String title)
  {
    this.task = task;
    this.position = position;
    this.duration = duration;
    this.positionText = positionText;
    this.durationText = durationText;
    this.title = title;
  }


  @Override
  public void run()
  {
    // For example, position 60000 of duration 240000 gives 25. A zero duration gives NaN, which
    // the int cast turns into 0.
    task.player.seekBar.setProgress((int)((position / (float)duration) * 100f));
    task.player.currentTimeText.setText(positionText);
    task.player.durationText.setText(durationText);
    task.player.titleText.setText(title);
    task.player.playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
  }
}
