/*
 * Loads a cross-promotion banner from a JSON config and shows it as a clickable image. load stores
 * the config and parses its "banner" object into a locale-specific image and link plus the
 * "always" and "prob" settings. prepareView builds a BannerImageView that downloads the image and
 * reports to the callback. showInContainer places a one-time banner in the owner's crossContainer,
 * and clicks open the link through openLink.
 */
package com.dravivex.player.plus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.Locale;

import org.json.JSONObject;

class PromoBanner
{
  private JSONObject config = null;
  private BannerImageView view = null;
  PromoCallback callback = null;
  private final Activity activity;
  String linkUrl = null;
  private String imageUrl = null;
  /**
   * Defaults are kept when the config lacks the key: always stays true and probability stays 0.
   */
  private boolean always = true;
  private int probability = 0;
  /**
   * Makes showInContainer add its banner at most once per PromoBanner.
   */
  private boolean shown = false;
  private ViewGroup container = null;
  final BannerAdManager owner;


  public PromoBanner(final BannerAdManager owner, Activity activity, final ViewGroup container)
  {
    this.owner = owner;
    this.activity = activity;
    this.container = container;
  }


  /**
   * Opens the link with an ACTION_VIEW intent. If no activity handles it and the link uses the
   * store-app details scheme, it is rewritten to the web store page for the same app id and tried
   * once more. Other failures are printed.
   */
  void openLink(String link)
  {
    try
    {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      activity.startActivity(intent);
    }
    catch (ActivityNotFoundException anfe)
    {
      if (link.startsWith("market://details?id="))
      {
        link = link.replace("market://details?id=", "http://play.google.com/store/apps/details?id=");
      }

      try
      {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Tries the full locale key first, then the language alone, then "default". For example, an
   * en_US device looks up "en_US", then "en", then "default". Returns null when none of these
   * exists.
   */
  private JSONObject pickLocalized(final JSONObject banner)
  {
    JSONObject loc = null;

    try
    {
      loc = banner.getJSONObject(Locale.getDefault().toString());
    }
    catch (Exception e)
    {
      e.printStackTrace();

      try
      {
        loc = banner.getJSONObject(Locale.getDefault().getLanguage());
      }
      catch (Exception e2)
      {
        e2.printStackTrace();

        try
        {
          loc = banner.getJSONObject("default");
        }
        catch (Exception e3)
        {
          e3.printStackTrace();
        }
      }
    }

    return loc;
  }


  /**
   * Each setting is read in its own try block, so a missing key leaves only that field unchanged.
   * If the "banner" object itself is missing, jsonBanner stays null and every later read is
   * caught, leaving all four fields as they were.
   */
  private void parseConfig()
  {
    JSONObject jsonBanner = null;
    JSONObject loc = null;
    try
    {
      jsonBanner = config.getJSONObject("banner");

      loc = pickLocalized(jsonBanner);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    if (loc != null)
    {
      try
      {
        imageUrl = loc.getString("image");
        // If "image" is present but "link" is not, imageUrl is updated while linkUrl keeps its
        // earlier value.
        linkUrl  = loc.getString("link");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    try
    {
      always = jsonBanner.getBoolean("always");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    try
    {
      probability = jsonBanner.getInt("prob");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  final void showInContainer()
  {
    if (!shown && always)
    {
      shown = true;

      // Both URLs must be non-empty and a container must have been given. The image replaces
      // anything already in the owner's crossContainer.
      if (imageUrl != null && !imageUrl.isEmpty() && linkUrl != null && !linkUrl.isEmpty() && always && container != null)
      {
        BannerImageView image = new BannerImageView(this, activity);
        image.loadImage(imageUrl);
        image.setOnClickListener(new BannerClickListener(this));

        owner.crossContainer.removeAllViews();
        owner.crossContainer.addView(image);
      }
    }
  }


  /**
   * Builds a new view on every call. setCallback must come first, because the callback is handed
   * to the view here.
   */
  final void prepareView()
  {
    view = new BannerImageView(this, activity);


    if (imageUrl != null && !imageUrl.isEmpty() && linkUrl != null && !linkUrl.isEmpty())
    {
      view.setCallback(callback).loadImage(imageUrl);
      view.setOnClickListener(new BannerTapListener(this));
    }
    else
    {
      // With no usable image or link, failure is reported at once and nothing is downloaded, so
      // the owner can move on to another banner.
      if (callback != null)
      {
        callback.onFailed();
      }
    }
  }


  /**
   * Returns this for chaining. parseConfig never resets fields, so loading a second config keeps
   * any values that config does not supply.
   */
  public PromoBanner load(final JSONObject config)
  {
    this.config = config;

    parseConfig();

    return this;
  }


  public BannerImageView getView()
  {
    return view;
  }


  protected void setCallback(PromoCallback callback)
  {
    this.callback = callback;
  }


  /**
   * The "prob" value as parsed, or 0 if it was never present.
   */
  public int getProbability()
  {
    return probability;
  }


}
