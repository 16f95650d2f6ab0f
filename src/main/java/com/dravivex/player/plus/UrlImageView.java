/*
 * ImageView that fills itself from a URL: loadUrl starts a DrawableLoadTask, which reports the
 * result to owner, a CrossPromoDialog.
 */
package com.dravivex.player.plus;

import android.content.Context;
import android.widget.ImageView;

class UrlImageView extends ImageView {
	final CrossPromoDialog owner;
	
	public UrlImageView(CrossPromoDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}
	
	public void loadUrl(String url) {
		DrawableLoadTask task = new DrawableLoadTask(this);
		task.execute(url);
	}
}
