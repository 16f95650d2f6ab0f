/*
 * An ImageView that shows a promo banner image downloaded by ImageLoadTask and reports the load
 * result to an optional PromoCallback. It takes its height from the image's aspect ratio, so the
 * banner fills the given width without distortion.
 */
package com.dravivex.player.plus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class BannerImageView extends ImageView
{
  PromoCallback callback = null;
  final PromoBanner banner;


  public BannerImageView(final PromoBanner banner, Context context)
  {
    super(context);
    this.banner = banner;
  }


  /**
   * Returns this so that loadImage can be chained, as PromoBanner.prepareView does. Set the
   * callback before loading, because ImageLoadTask reads it when the download finishes.
   */
  public BannerImageView setCallback(PromoCallback callback)
  {
    this.callback = callback;
    return this;
  }


  public void loadImage(String imageUrl)
  {
    new ImageLoadTask(this).execute(imageUrl);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    Drawable drawable = getDrawable();
    int width = MeasureSpec.getSize(widthMeasureSpec);

    if (drawable != null)
    {
      // With a drawable set, the height is fixed to width divided by the aspect ratio. For
      // example, a 600x100 image in a 300-pixel width gives ratio 6 and height 50. Without a
      // drawable, the parent's height spec is used unchanged.
      float aspectRatio = (float)drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
      int height = (int)(width / aspectRatio);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
