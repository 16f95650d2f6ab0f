/*
 * Tests online search, streaming and downloading. setUp serves three mp3 files named after their
 * titles, each body being the title repeated 700 times. search types a query, clicks the search
 * button, runs the background tasks, and returns the first child of the results container, or
 * null. The other tests press the play and download controls on result rows, then check the
 * MediaPlayer, the toasts, the row colours and clientIdIndex as client ids fail one after another.
 */
package com.dravivex.player.plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Search, stream, download and audio focus against the tracks API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServedAppTest {
	@Before
	public void setUp() throws Exception {
		for (String title : new String[] {"Blue Moon", "Deep Blue Sea", "Red Sun"}) {
			Files.write(served.newFile(title + ".mp3").toPath(), title.repeat(700).getBytes("UTF-8"));
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
	}

	private ViewGroup search(String query) {
		((EditText) activity.findViewById(R.id.edit)).setText(query);
		// Child 1 of page 0 is the search button.
		activity.pageViews[0].getChildAt(1).performClick();
		runTasks();
		ViewGroup results = activity.resultsContainer;
		// Returns null when the container is empty, which the empty-query and server-down cases
		// expect.
		return results.getChildCount() == 0 ? null : (ViewGroup) results.getChildAt(0);
	}

	private static String title(View row) {
		return ((TextView) row.findViewWithTag("title")).getText().toString();
	}

	@Test
	public void searchListsMatchingTracks() throws Exception {
		ViewGroup rows = search("blue");
		// "blue" must match both titles that contain it, whatever their case, and the progress
		// dialog must be closed by then.
		assertEquals(2, rows.getChildCount());
		assertEquals("Blue Moon", title(rows.getChildAt(0)));
		assertEquals("Deep Blue Sea", title(rows.getChildAt(1)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		EditText edit = (EditText) activity.findViewById(R.id.edit);
		edit.setText("red sun");
		// IME_ACTION_DONE on the edit box must start the same search as the button does.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		runTasks();
		rows = (ViewGroup) activity.resultsContainer.getChildAt(0);
		assertEquals(1, rows.getChildCount());
		assertEquals("Red Sun", title(rows.getChildAt(0)));
	}

	@Test
	public void emptyQueryNoMatchAndApiErrorAreReported() throws Exception {
		// An empty query must neither fill the results nor open a dialog. No match gives an empty
		// list and a "No results" toast. With the server stopped, the list stays empty and
		// hasError is toasted.
		Dialog before = ShadowDialog.getLatestDialog();
		assertNull(search(""));
		assertEquals(before, ShadowDialog.getLatestDialog());

		assertEquals(0, search("zzz").getChildCount());
		assertEquals("No results", ShadowToast.getTextOfLatestToast());

		TestHost.stop(server);
		assertNull(search("blue"));
		assertEquals(activity.getString(R.string.hasError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playButtonStreamsPausesAndResumes() throws Exception {
		// Child 0 of a row is the play button, whose background resource follows the state: the
		// pause icon while playing, the play icon while paused.
		ImageButton play = (ImageButton) ((ViewGroup) search("moon").getChildAt(0)).getChildAt(0);
		play.performClick();
		// A progress dialog shows while the stream is prepared and is closed once the looper has
		// run.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();

		MediaPlayer player = MainActivity.getMediaPlayer();
		// The stream path is tracks/<index>/stream with the current client id; Blue Moon, the
		// first file written in setUp, has index 0.
		assertEquals(TestHost.API + "tracks/0/stream?client_id=" + activity.clientIds[0],
				shadowOf(player).getSourceUri().toString());
		assertTrue(player.isPlaying());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.playing), ShadowToast.getTextOfLatestToast());
		assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getBackground()).getCreatedFromResId());

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertTrue(player.isPlaying());
	}

	@Test
	public void audioFocusDucksPausesAndRestoresTheStream() throws Exception {
		ImageButton play = (ImageButton) ((ViewGroup) search("moon").getChildAt(0)).getChildAt(0);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = MainActivity.getMediaPlayer();
		// The listener is taken from the activity's last focus request, so the test exercises the
		// app's own handler.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(
				(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(0.1f, shadowOf(player).getLeftVolume(), 0.001f);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1.0f, shadowOf(player).getLeftVolume(), 0.001f);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player.isPlaying());
		assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getBackground()).getCreatedFromResId());
	}

	@Test
	public void streamErrorRetriesWithNextClientIdThenReports() throws Exception {
		// With two ids, the first stream error retries the same track with "second". The next
		// error runs out of ids, resets the index to 0 and toasts hasError.
		activity.clientIds = new String[] {"first", "second"};
		((ViewGroup) search("sun").getChildAt(0)).getChildAt(0).performClick();
		MediaPlayer player = MainActivity.getMediaPlayer();

		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// tracks/2 is Red Sun, the third file written in setUp.
		assertEquals(TestHost.API + "tracks/2/stream?client_id=second", shadowOf(player).getSourceUri().toString());
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(0, activity.clientIdIndex);
		assertEquals(activity.getString(R.string.hasError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadWritesFileAndRefreshesList() throws Exception {
		ViewGroup row = (ViewGroup) search("moon").getChildAt(0);
		row.findViewWithTag("download").performClick();
		// While the download runs, the row's last child is a ProgressBar.
		assertTrue(row.getChildAt(row.getChildCount() - 1) instanceof ProgressBar);
		runTasks();

		File file = new File(activity.musicDirectory, "Blue Moon.mp3");
		assertArrayEquals(Files.readAllBytes(new File(served.getRoot(), "Blue Moon.mp3").toPath()),
				Files.readAllBytes(file.toPath()));
		// Success colours the row green and keeps the download control visible, and the file lands
		// in musicDirectory and joins fileList.
		assertEquals(Color.GREEN, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(View.VISIBLE, row.findViewWithTag("download").getVisibility());
		assertTrue(activity.fileList.contains("Blue Moon.mp3"));
	}

	@Test
	public void downloadTriesEveryClientId() throws Exception {
		ViewGroup rows = search("blue");
		TestHost.stop(server);
		// The server is restarted with "third" as its extra argument, and success is expected only
		// once the index reaches 2.
		server = TestHost.startServer(served.getRoot(), "third");
		activity.clientIds = new String[] {"first", "second", "third"};
		ViewGroup row = (ViewGroup) rows.getChildAt(0);
		row.findViewWithTag("download").performClick();
		runTasks();
		assertEquals(Color.GREEN, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(2, activity.clientIdIndex);

		// With only "first" and "second", every id fails: the row turns red, no file is left
		// behind, hasError is toasted and the index goes back to 0.
		activity.clientIds = new String[] {"first", "second"};
		activity.clientIdIndex = 0;
		row = (ViewGroup) rows.getChildAt(1);
		row.findViewWithTag("download").performClick();
		runTasks();
		assertEquals(Color.RED, ((ColorDrawable) row.getBackground()).getColor());
		assertFalse(new File(activity.musicDirectory, "Deep Blue Sea.mp3").exists());
		assertEquals(activity.getString(R.string.hasError), ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.clientIdIndex);
	}
}
