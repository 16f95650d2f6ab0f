/*
 * Base for tests that need the launched app and served files. Order matters: the server starts and
 * the task executor is swapped before the activity launches. Afterwards the activity is destroyed
 * before the server process is stopped.
 */
package com.dravivex.player.plus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app started from its launcher while the tracks API stand-in serves the folder {@code served},
 * with the app's AsyncTasks run by {@link #runTasks()}.
 */
abstract class ServedAppTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	Process server;
	final PausedExecutorService background = new PausedExecutorService();
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startApp() throws Exception {
		server = TestHost.startServer(served.getRoot());
		// Set before launch, so tasks started during the activity's creation are also held until
		// runTasks.
		ShadowPausedAsyncTask.overrideExecutor(background);
		controller = TestHost.launch();
		activity = controller.get();
	}

	@After
	public void stopApp() throws Exception {
		controller.pause().stop().destroy();
		TestHost.stop(server);
	}

	void runTasks() {
		// Three rounds let a task post to the main looper, that post queue another task, and that
		// task post again; a longer chain would need more rounds.
		for (int i = 0; i < 3; i++) {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
