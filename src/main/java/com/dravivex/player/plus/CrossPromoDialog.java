/*
 * Builds and shows a house cross-promotion dialog from a JSON config. load stores the config, and
 * parseConfig reads the display probability, the image size and a locale-specific title, text,
 * link and image URL. prepare creates the title and body views and starts the image load, and the
 * callbacks shown here call show from onSuccess. show stacks image, title and text in a vertical
 * layout inside a non-cancelable AlertDialog. Both the image and the OK button open the link
 * through openLink.
 */
package com.dravivex.player.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

class CrossPromoDialog
{
	final InterstitialLoader loader;
	private final Activity activity;
	private String text, title, imageUrl;
	String link;
	/**
	 * Image size as a percent of the smaller screen side: 0 hides the image, a negative value
	 * keeps its natural size, and it stays -1 until the config sets it.
	 */
	private int size;
	private TextView bodyView, titleView;
	private UrlImageView imageView;
	AlertDialog dialog;
	private boolean ready;
	private JSONObject config;
	private int prob;
	/**
	 * The loader sets this before each prepare, and the chosen callback decides whether a failure
	 * moves on to the next network or is ignored.
	 */
	LoadCallback listener;

	public CrossPromoDialog(InterstitialLoader loader, Activity activity)
	{
		this.loader = loader;
		text = ""; title = ""; imageUrl = null; link = null;
		size = -1; bodyView = null; titleView = null;
		imageView = null; dialog = null; ready = false;
		config = null; prob = 0; listener = null;

		this.activity = activity;
	}

	void openLink(String link)
	{
		try
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
		catch (android.content.ActivityNotFoundException anfe)
		{
			String lnk = link;
			if (lnk.startsWith("market://details?id="))
				lnk = lnk.replace("market://details?id=", "http://play.google.com/store/apps/details?id=");
			try
			{
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lnk)));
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

	synchronized void setReady(boolean ready)
	{
		this.ready = ready;
	}

	/**
	 * Tries the full locale key such as en_US, then the language alone such as en, then "default",
	 * and logs each miss; it returns null if none of them exists.
	 */
	private JSONObject pickLocale(JSONObject paramsAll)
	{
		JSONObject ret = null;
		try
		{
			ret = paramsAll.getJSONObject(java.util.Locale.getDefault().toString()); // ISO 639-1 lang + "_" + ISO 3166-1
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				ret = paramsAll.getJSONObject(java.util.Locale.getDefault().getLanguage()); // ISO 639-1
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				try
				{
					ret = paramsAll.getJSONObject("default");
				}
				catch (Exception e2)
				{
					e2.printStackTrace();
				}
			}
		}
		return ret;

	}

	/**
	 * Each setting is read in its own try block, so one missing key does not stop the others from
	 * being read.
	 */
	private void parseConfig()
	{
		JSONObject params = null;
		JSONObject paramsPerLocale = null;
		try
		{
			params = config.getJSONObject("interstitial");
			paramsPerLocale = pickLocale(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If "interstitial" is missing, params is null and these reads fail, so prob stays 0 and
		// size stays -1.
		try
		{
			prob = params.getInt("prob");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			size = params.getInt("size");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (paramsPerLocale != null)
		{
			// The strings are read in order and stop at the first missing key; for example, a
			// missing "link" also leaves imageUrl at its earlier value.
			try
			{
				title = paramsPerLocale.getString("title");
				text = paramsPerLocale.getString("text");
				link = paramsPerLocale.getString("link");
				imageUrl = paramsPerLocale.getString("image");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must run before show, which uses the title and body views made here; the image load starts
	 * only when the URL is non-empty.
	 */
	final void prepare()
	{
		setReady(false);
		titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// Below API 23 the context-taking setTextAppearance is used, and from 23 on the
		// single-argument form.
		if (android.os.Build.VERSION.SDK_INT < 23)
			titleView.setTextAppearance(activity, android.R.style.TextAppearance_Large);
		else
			titleView.setTextAppearance(android.R.style.TextAppearance_Large);
		bodyView = new TextView(activity);
		bodyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		imageView = new UrlImageView(this, activity);
		if (imageUrl != null)
			if (!imageUrl.isEmpty())
				imageView.loadUrl(imageUrl);
	}

	public int getProb()
	{
		return prob;
	}

	public CrossPromoDialog load(JSONObject config)
	{
		this.config = config;
		parseConfig();
		return this;
	}

	protected void setListener(LoadCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * Builds a fresh layout and dialog on each call and keeps the dialog so an image tap can
	 * dismiss it.
	 */
	protected void show()
	{
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		if (imageView != null)
		{
			if (size != 0)
			{
				// The base stays 320 if reading the display size throws.
				int screenSize = 320;
				try
				{
					// Display.getSize exists from API 13, so earlier versions use the separate
					// width and height getters.
					if (android.os.Build.VERSION.SDK_INT >= 13)
					{
						android.graphics.Point displaySize = new android.graphics.Point();
						activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
						screenSize = Math.min(displaySize.x, displaySize.y);
					}
					else
					{
						screenSize = Math.min(activity.getWindowManager().getDefaultDisplay().getWidth(),
								activity.getWindowManager().getDefaultDisplay().getHeight());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Example: a 1080x1920 screen with size 50 gives 1080 times 0.5, which is 540
				// pixels.
				if (size > 0)
					screenSize = (int) (screenSize * (size / 100.0f));
				LinearLayout.LayoutParams params;
				// The scaled size sets the height in portrait and the width in landscape, and the
				// other side fills the parent; a size below 0 wraps the content instead.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (size <= 0) ? LinearLayout.LayoutParams.WRAP_CONTENT : screenSize);
				else
					params = new LinearLayout.LayoutParams((size <= 0) ? LinearLayout.LayoutParams.WRAP_CONTENT : screenSize, LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(params);
				imageView.setOnClickListener(new PromoClickListener(this));
				layout.addView(imageView);
			}
		}
		if (title != null)
			if (!title.isEmpty())
			{
				titleView.setText(title);
				layout.addView(titleView);
			}
		if (text != null)
			if (!text.isEmpty())
			{
				bodyView.setText(text);
				layout.addView(bodyView);
			}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(layout);
		// The dialog is not cancelable, so the back key does not close it; only the buttons or an
		// image tap do.
		builder.setCancelable(false)
				.setPositiveButton("OK", new OkClickListener(this))
				.setNegativeButton("Cancel", new CancelClickListener(this));
		dialog = builder.create();
		dialog.show();
	}
}
