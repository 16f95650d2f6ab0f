/*
 * Keeps the client-id cursor of the shown MainActivity within its current id list.
 */
package com.dravivex.player.plus;

/**
 * State shared across the app's classes: the MainActivity shown, set in its onStart.
 */
class AppState {
	static MainActivity activity = null;

	/**
	 * Called before each new search and on every menu choice. A config can shorten clientIds, so
	 * an index past its end goes back to the first id.
	 */
	static void resetState() {
		// For example, index 4 with two ids becomes 0 and index 1 is kept; while activity is still
		// null nothing happens.
		if(activity != null && activity.clientIdIndex >= activity.clientIds.length) {
			activity.clientIdIndex = 0;
		}
	}
}
