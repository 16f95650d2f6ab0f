/*
 * Calls MainActivity.loadConfig when a JsonConfigLoader reports its config is ready.
 */
package com.dravivex.player.plus;

class MainConfigCallback implements ConfigLoadedListener {
	final MainActivity activity;
	
	MainConfigCallback(MainActivity ac) {
		activity = ac;
	}
	@Override
	public void onConfigLoaded() {
		activity.loadConfig();
	}
}
