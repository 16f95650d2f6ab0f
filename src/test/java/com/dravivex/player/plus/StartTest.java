package com.dravivex.player.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does, with the tracks API stand-in running, and writes its first screen
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServedAppTest {
	@Test
	public void startShowsSearchPageAndMenu() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(activity.findViewById(R.id.edit));
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.results)).getChildCount());
		assertNotNull(activity.pageViews[0].getParent());
		Menu menu = TestHost.actionBarMenu(activity);
		assertTrue(menu.findItem(R.id.search).isVisible());
		assertTrue(menu.findItem(R.id.files).isVisible());
		assertFalse(menu.findItem(R.id.showPlayer).isVisible());
		assertEquals(activity, AppState.activity);
		assertTrue(FlurryAgent.isSessionActive());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream png = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
	}
}
