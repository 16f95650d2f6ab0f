/*
 * Downloads an image from a URL off the UI thread and shows it in its UrlImageView. doInBackground
 * returns null on any error. onPostExecute then runs on the UI thread: on success it sets the
 * drawable, marks the owning CrossPromoDialog ready and calls the owner's listener onSuccess; on
 * failure it calls onFailure.
 */
package com.dravivex.player.plus;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

class DrawableLoadTask extends AsyncTask<String,Void,Drawable> {
	final UrlImageView view;
	
	DrawableLoadTask(UrlImageView imageView) {
		super();
		this.view = imageView;
	}
	
	private Drawable downloadDrawable(String url) throws IOException {
		return Drawable.createFromStream(new URL(url).openStream(), "");
	}
	
	@Override
	protected Drawable doInBackground(String... url) {
		Drawable result = null;
		
		try {
			// Only the first URL passed to execute is loaded.
			result = downloadDrawable(url[0]);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	protected void showDrawable(Drawable drawable) {
		if(drawable != null) {
			view.setImageDrawable(drawable);
			view.owner.setReady(true);
			if(view.owner.listener != null)
				view.owner.listener.onSuccess();
		}
		else if(view.owner.listener != null)
			view.owner.listener.onFailure();
	}
	
    @Override
    protected void onPostExecute(Drawable result) {
    	showDrawable(result);
    }
}
