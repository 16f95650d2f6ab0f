/*
 * Plain holder for a track's title and stream URL. SearchTask attaches it as a tag to each search
 * result row, and SongDownloader reads it back from there.
 */
package com.dravivex.player.plus;

public class Song
{
  private String title = null;
  private String streamUrl = null;


  public Song(String title, String streamUrl)
  {
    setTitle(title);
    setStreamUrl(streamUrl);
  }


  public String getTitle()
  {
    return title;
  }


  public void setTitle(String title)
  {
    this.title = title;
  }


  public String getStreamUrl()
  {
    return streamUrl;
  }


  public void setStreamUrl(String streamUrl)
  {
    this.streamUrl = streamUrl;
  }
}
