package com.dravivex.player.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;
import android.widget.Toolbar;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: the tracks API stand-in in its own JVM, and the app started
 * from its manifest's launcher activity.
 */
class TestHost {
	static final String API = "https://api.soundcloud.com/";

	static Process startServer(File folder, String... clientIds) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"stubs/TracksServer.java", folder.getPath()));
		command.addAll(Arrays.asList(clientIds));
		File log = new File("target/tracks-server.log");
		Process server = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
		for (int i = 0; i < 200 && server.isAlive(); i++) {
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
				return server;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		server.destroy();
		throw new IllegalStateException("tracks API stand-in did not start, see " + log);
	}

	static void stop(Process server) throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	/** Creates MusicService and hands its binder to bindService, as the system does. */
	static MusicService startMusicService() {
		Application app = RuntimeEnvironment.getApplication();
		MusicService service = Robolectric.buildService(MusicService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
		return service;
	}

	/** The menu that the window's action bar shows. */
	static Menu actionBarMenu(Activity activity) {
		return ((Toolbar) activity.getWindow().getDecorView()
				.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"))).getMenu();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch() throws Exception {
		// Each test is a new process of the app: the statics MainActivity keeps start empty.
		MainActivity.setMusicService(null);
		ReflectionHelpers.setStaticField(MainActivity.class, "mediaPlayer", null);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
