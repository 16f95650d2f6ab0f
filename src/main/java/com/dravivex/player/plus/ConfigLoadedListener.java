/*
 * Callback run once a JsonConfigLoader has finished fetching, on the UI thread.
 */
package com.dravivex.player.plus;

public interface ConfigLoadedListener {
	public void onConfigLoaded();
}
