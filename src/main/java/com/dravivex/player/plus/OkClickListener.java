/*
 * Positive button handler: opens the promo link when it is set and non-empty, then cancels the
 * dialog in either case.
 */
package com.dravivex.player.plus;

class OkClickListener implements android.content.DialogInterface.OnClickListener
{
	final CrossPromoDialog promo;

	OkClickListener(CrossPromoDialog promo)
	{
		this.promo = promo;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which)
	{
		if (promo.link != null)
			if (!promo.link.isEmpty())
				promo.openLink(promo.link);
		dialog.cancel();
	}
}
