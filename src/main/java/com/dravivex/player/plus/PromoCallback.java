/*
 * Result hook for a promo banner image load, with one method for success and one for failure.
 */
package com.dravivex.player.plus;

interface PromoCallback
{
  void onLoaded();


  void onFailed();
}
