/*
 * Downloads one image URL off the UI thread and hands the result to a BannerImageView.
 * doInBackground opens the URL stream and decodes a drawable. onPostExecute, on the UI thread,
 * then either sets the image and calls the view's callback onLoaded, or calls onFailed when the
 * result is null.
 */
package com.dravivex.player.plus;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, Integer, Drawable>
{
  final BannerImageView view;


  ImageLoadTask(final BannerImageView view)
  {
    this.view = view;
  }


  private Drawable downloadDrawable(String stringUrl) throws IOException
  {
    URL url = new URL(stringUrl);
    InputStream is = url.openStream();
    return Drawable.createFromStream(is, "");
  }


  /**
   * Only the first URL is used. Any exception, such as a malformed URL or a network error, is
   * printed and becomes a null result, which onImageLoaded reports as a failure.
   */
  protected Drawable fetchInBackground(String... strings)
  {
    Drawable drawable = null;
    try
    {
      drawable = downloadDrawable(strings[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return drawable;
  }


  protected void onImageLoaded(Drawable drawable)
  {
    if (drawable != null)
    {
      view.setImageDrawable(drawable);
      if (view.callback != null)
      {
        view.callback.onLoaded();
      }
    }
    else
    {
      if (view.callback != null)
      {
        view.callback.onFailed();
      }
    }
  }


  @Override
  protected Drawable doInBackground(String... strings)
  {
    return fetchInBackground(strings);
  }


  @Override
  protected void onPostExecute(Drawable result)
  {
    onImageLoaded(result);
  }
}
