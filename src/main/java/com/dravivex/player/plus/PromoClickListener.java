/*
 * Tapping the promo image opens the link and closes the dialog if it is showing; with no link the
 * tap does nothing and the dialog stays open.
 */
package com.dravivex.player.plus;

import android.view.View;

class PromoClickListener implements android.view.View.OnClickListener
{
	final CrossPromoDialog promo;

	PromoClickListener(CrossPromoDialog promo)
	{
		this.promo = promo;
	}

	@Override
	public void onClick(View view)
	{
		if (promo.link != null)
			if (!promo.link.isEmpty())
			{
				promo.openLink(promo.link);
				if (promo.dialog != null)
					if (promo.dialog.isShowing())
						promo.dialog.dismiss();
			}
	}
}
