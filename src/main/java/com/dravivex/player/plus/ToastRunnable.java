/*
 * Shows message as a short toast, using MainActivity's static context, each time it is run.
 */
package com.dravivex.player.plus;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final MainActivity activity;
	final String message;

	ToastRunnable(MainActivity ac, String msg) {
		activity = ac;
		message = msg;
	}

	@Override
	public void run() {
		Toast.makeText(MainActivity.getContext(), message, Toast.LENGTH_SHORT).show();
	}
};
