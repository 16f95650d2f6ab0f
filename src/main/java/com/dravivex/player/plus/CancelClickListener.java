/*
 * Handles the negative button of the cross-promotion dialog: it only cancels the dialog and opens
 * no link.
 */
package com.dravivex.player.plus;

class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
	final CrossPromoDialog promo;

	CancelClickListener(CrossPromoDialog promo)
	{
		this.promo = promo;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
