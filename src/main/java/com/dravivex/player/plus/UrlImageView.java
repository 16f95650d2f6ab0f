package com.dravivex.player.plus;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView that loads its image from a URL in the background and reports the result to the owning
 * dialog's listener.
 */
class UrlImageView extends ImageView {
	ImageView view = null;
	final CrossPromoDialog owner;
	
	public UrlImageView(CrossPromoDialog o, Context ctx) {
		super(ctx);
		owner = o;
		view = this;
	}
	
	public void loadUrl(String url) {
		DrawableLoadTask task = new DrawableLoadTask(this);
		task.execute(url);
	}
}
