/*
 * Searches a public track API for a query off the UI thread and lists the streamable results as
 * rows. onPreExecute shows a progress dialog and clears the results container. doInBackground
 * builds the request with the current client id, reads the whole response and turns its JSON array
 * into result rows tagged with Song objects. onPostExecute dismisses the dialog, attaches the rows
 * and shows the error message if the request failed.
 */
package com.dravivex.player.plus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchTask extends AsyncTask<String, Integer, String>
{
  final MainActivity activity;
  /**
   * Result rows collect here, and the layout is attached to resultsContainer only in showResults.
   */
  LinearLayout resultsLayout = new LinearLayout(MainActivity.getContext());
  Context context = null;
  /**
   * Set on the background thread and read on the UI thread in showResults.
   */
  AtomicBoolean failed = new AtomicBoolean(false);
  ProgressDialog progressDialog;


  public SearchTask(MainActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }


  /**
   * Handles each input case separately. A null input is only logged. Invalid JSON is logged and
   * leaves no rows. An empty array shows "No results". An element missing "title" or "stream_url"
   * is skipped without stopping the remaining elements. Each row carries its Song as a tag, which
   * SongDownloader later reads.
   */
  private void parseResults(String results)
  {
    if (results == null)
    {
      System.out.println("Search: error");
    }
    else
    {
      JSONArray jsonArray = null;
      try
      {
        jsonArray = new JSONArray(results);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        System.out.println("Search: JSON error");
        return;
      }

      if (jsonArray.length() == 0)
      {
        activity.showMessage("No results");
      }

      for (int i = 0; i < jsonArray.length(); i++)
      {
        try
        {
          JSONObject arrayElement = jsonArray.getJSONObject(i);
          Song song = new Song(arrayElement.getString("title"), arrayElement.getString("stream_url"));
          LinearLayout ll = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.result, resultsLayout, false);
          ll.setTag(song);

          TextView tv = (TextView)ll.findViewWithTag("title");
          tv.setText(song.getTitle());

          resultsLayout.addView(ll);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Lines are joined without separators, so newlines are dropped. An empty body returns "", which
   * then fails JSON parsing and produces no rows.
   */
  protected String readUrl(URL url) throws IOException
  {
    String result = "";
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

    String line = "";
    while ((line = in.readLine()) != null)
    {
      result += line;
    }

    in.close();
    return result;
  }


  protected String searchInBackground(String... queries)
  {
    String searchResult = null;
    try
    {
      // The query is URL-encoded, and clientIdIndex selects which client id the request uses.
      URL url = new URL("https://api.soundcloud.com/tracks/?client_id=" +
              activity.clientIds[activity.clientIdIndex] + "&q=" +
              MainActivity.urlEncode(queries[0]) + "&streamable=true");
      searchResult = readUrl(url);
      if (searchResult != null)
        parseResults(searchResult);
    }
    catch (Exception e)
    {
      // Network and URL errors set failed and return null, so nothing is attached and the error
      // toast appears. JSON errors are caught inside parseResults and do not set failed.
      this.failed.set(true);
      e.printStackTrace();
      searchResult = null;
    }

    return searchResult;
  }


  protected void showResults(String result)
  {
    super.onPostExecute(result);

    progressDialog.dismiss();

    if (result != null)
    {
      activity.resultsContainer.addView(resultsLayout);
    }

    if (this.failed.get())
    {
      Toast.makeText(context, activity.errorMessage, Toast.LENGTH_LONG).show();
    }
  }


  @Override
  protected void onPreExecute()
  {
    progressDialog = ProgressDialog.show(MainActivity.getContext(), "", MainActivity.getContext().getResources().getString(R.string.searching), true);

    // The previous results are removed before the new, still empty, results layout is prepared as
    // a full-width vertical list.
    activity.resultsContainer.removeAllViews();
    LinearLayout.LayoutParams paramsResults = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    resultsLayout.setLayoutParams(paramsResults);
    resultsLayout.setOrientation(LinearLayout.VERTICAL);
  }


  @Override
  protected void onPostExecute(String result)
  {
    showResults(result);
  }


  @Override
  protected String doInBackground(String... queries)
  {
    return searchInBackground(queries);
  }
}
