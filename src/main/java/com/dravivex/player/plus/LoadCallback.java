/*
 * Two-way result of an asynchronous load: onSuccess or onFailure.
 */
package com.dravivex.player.plus;

interface LoadCallback {
	void onSuccess();
	void onFailure();
}
