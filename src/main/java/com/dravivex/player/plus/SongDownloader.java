/*
 * Downloads the Song tagged on a search result row into the music directory as an MP3 and shows a
 * horizontal progress bar in that row. onPreExecute reads the Song, hides the row's download
 * button and adds the bar. The background step writes the file and retries with the remaining
 * client ids on failure. onPostExecute removes the bar, restores the button, colours the row green
 * or red, shows a toast and, on success, refreshes the file list.
 */
package com.dravivex.player.plus;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

class SongDownloader extends AsyncTask<Void, Integer, Void>
{
  final MainActivity activity;
  private Context context = null;
  private LinearLayout layout = null;
  private ProgressBar progressBar = null;
  private Song song;
  private AtomicBoolean failed = new AtomicBoolean(false);


  public SongDownloader(MainActivity activity, Context context, LinearLayout layout)
  {
    this.activity = activity;
    this.context = context;
    this.layout = layout;

    // The bar counts 0 to 100 percent and is fed by publishProgress calls from copyStream.
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setIndeterminate(false);
    progressBar.setMax(100);
    progressBar.setProgress(0);
  }


  /**
   * Copies the data in 2048-byte chunks until the bytes written equal the content length reported
   * by a second connection. Progress is the offset divided by that length as a percent; for
   * example, 512000 of 2048000 bytes gives 25. Both streams are closed at the end.
   */
  private synchronized void copyStream(URL fileurl, OutputStream output) throws IOException
  {
    InputStream input = fileurl.openStream();
    byte buffer[] = new byte[2048];
    int offset = 0;
    int bytes = input.read(buffer);

    int contentLength = fileurl.openConnection().getContentLength();
    while (offset != contentLength)
    {
      offset += bytes;
      output.write(buffer, 0, bytes);
      bytes = input.read(buffer);
      publishProgress( Integer.valueOf( (int)( ( (float)offset / contentLength ) * 100f ) ) );
    }

    input.close();
    output.close();
  }


  protected Void downloadFile(Void... voids)
  {
    boolean failure = false;

    String streamUrl = song.getStreamUrl();
    String title = song.getTitle();

    File mediaStorageDir = new File(activity.musicDirectory, "");
    mediaStorageDir.mkdirs();

    // Removes every character that is not a word character or a space. For example, "A/B: Live!"
    // becomes "AB Live.mp3".
    String filename = title.replaceAll("[^\\w ]", "") + ".mp3";
    File   mp3file = new File(mediaStorageDir, filename);
    do
    {
      try
      {
        // createNewFile returns false when the file already exists. In that case nothing is
        // downloaded and the attempt counts as a success.
        if (mp3file.createNewFile())
        {
          // An empty stream URL likewise leaves an empty new file and counts as a success.
          if (streamUrl.length() > 0)
          {
            System.out.println("Download url: " + streamUrl + "?client_id=" + activity.clientIds[activity.clientIdIndex]);
            copyStream(new URL(streamUrl + "?client_id=" + activity.clientIds[activity.clientIdIndex]),
                       new FileOutputStream(mp3file));
          }
        }

        failure = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        failure = true;
      }

      // Each failure moves to the next client id. For example, with 3 ids starting at index 0,
      // failures move the index to 1, then 2, and a third failure reaches 3 and ends the loop.
      if (failure)
      {
        activity.clientIdIndex++;

        // remove the partial file so the next client id gets a fresh attempt
        if (activity.clientIdIndex < activity.clientIds.length)
        {
          mp3file.delete();
        }
      }
    }
    while (failure && activity.clientIdIndex < activity.clientIds.length);

    // Once every id has failed, the file is removed and failed is set for onDownloadFinished.
    if (failure)
    {
      if (!mp3file.delete())
      {
        System.out.println("No delete");
      }

      // Reset so that the next search or download starts again from the first client id.
      activity.clientIdIndex = 0;
      this.failed.set(true);
    }

    return null;
  }


  protected void onDownloadFinished(Void result)
  {
    layout.removeView(progressBar);
    // The row must contain a view tagged "download"; it was hidden in onPreExecute.
    layout.findViewWithTag("download").setVisibility(View.VISIBLE);

    if (this.failed.get())
    {
      Toast.makeText(context, activity.errorMessage, Toast.LENGTH_LONG).show();
      layout.setBackgroundColor(Color.RED);
    }
    else
    {
      Toast.makeText(context, context.getResources().getString(R.string.file_ok), Toast.LENGTH_SHORT).show();
      layout.setBackgroundColor(Color.GREEN);

      activity.refreshFileList();
    }
  }


  protected void updateProgress(Integer... values)
  {
    progressBar.setProgress(values[0]);
  }


  @Override
  protected void onProgressUpdate(Integer... values)
  {
    updateProgress(values);
  }


  @Override
  protected void onPreExecute()
  {
    // Read on the UI thread before the background step starts. The row's tag must be a Song, as
    // SearchTask sets it.
    song = (Song)layout.getTag();
    layout.findViewWithTag("download").setVisibility(View.GONE);
    layout.addView(progressBar);
  }


  @Override
  protected void onPostExecute(Void result)
  {
    onDownloadFinished(result);
  }


  @Override
  protected Void doInBackground(Void... voids)
  {
    return downloadFile(voids);
  }
}
