/*
 * Tests the local-music side of the app. setUp writes three mp3 files and one text file into the
 * public Music folder, starts MusicService and launches MainActivity. Each test then opens the
 * files page, plays a file in Player, and drives the buttons, notification actions, menus and
 * audio-focus changes. ShadowMediaPlayer reports a 180-second duration for every source, and the
 * main looper is idled after each action so that posted work runs. tearDown closes whichever
 * Player was built, then the main activity.
 */
package com.dravivex.player.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The files page, delete, Player with MusicService, notification, navigation, audio focus. */
@RunWith(RobolectricTestRunner.class)
public class FilesPlayerTest {
	/**
	 * setUp writes into the same public Music folder that the files page is expected to list.
	 */
	private final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
	private ActivityController<MainActivity> main;
	private MainActivity activity;
	private MusicService service;
	private MediaPlayer media;
	private ActivityController<Player> player;

	@Before
	public void setUp() throws Exception {
		// Every source reports 180000 ms. The duration check reads this as 3:00, and the seek
		// check divides it into 1800 ms per progress unit.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
		music.mkdirs();
		// notes.txt is written to show that only .mp3 names are listed; every file holds 100 zero
		// bytes.
		for (String name : new String[] {"a.mp3", "b.mp3", "c.mp3", "notes.txt"}) {
			Files.write(new File(music, name).toPath(), new byte[100]);
		}
		service = TestHost.startMusicService();
		media = service.getMediaPlayer();
		main = TestHost.launch();
		activity = main.get();
	}

	@After
	public void tearDown() {
		// player is set only once a test calls play, so tests that never play skip this step.
		if (player != null) {
			player.pause().stop().destroy();
		}
		main.pause().stop().destroy();
	}

	private ListView openFiles() {
		shadowOf(activity).clickMenuItem(R.id.files);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps the file's row and brings up the Player as the system does. */
	private Player play(String file) {
		// The row index comes from fileList, so the test does not depend on listing order. The
		// started intent then builds a new Player after the main activity is paused and stopped,
		// just as an activity switch would.
		shadowOf(openFiles()).performItemClick(activity.fileList.indexOf(file));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		main.pause().stop();
		player = Robolectric.buildActivity(Player.class, intent).setup();
		idle();
		return player.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(Player p, int index) {
		((ViewGroup) p.playButton.getParent()).getChildAt(index).performClick();
		idle();
	}

	private void deliver(Notification.Action action) {
		// Replays the PendingIntent's saved intent straight into onStartCommand, which is how a
		// notification action reaches the service.
		service.onStartCommand(shadowOf(action.actionIntent).getSavedIntent(), 0, 1);
		idle();
	}

	@Test
	public void filesPageListsMp3Files() {
		ListView list = openFiles();
		// The files menu must detach page 0 and attach page 1, and notes.txt is left out, so three
		// rows remain.
		assertNull(activity.pageViews[0].getParent());
		assertNotNull(activity.pageViews[1].getParent());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.mp3", "c.mp3")), new HashSet<>(activity.fileList));
	}

	@Test
	public void deleteButtonRemovesFile() {
		ListView list = openFiles();
		((ViewGroup) list.getChildAt(activity.fileList.indexOf("a.mp3"))).getChildAt(1).performClick();
		// Child 1 of the row is the delete control; the file must be gone from disk, from fileList
		// and from the adapter.
		assertFalse(new File(music, "a.mp3").exists());
		assertEquals(activity.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(activity.fileList.contains("a.mp3"));
	}

	@Test
	public void tapFilePlaysItInForeground() {
		Player p = play("b.mp3");
		// Tapping a file gives the whole fileList to the service as its playlist and plays the
		// tapped song in the foreground.
		assertEquals(activity.fileList, service.getPlaylist());
		assertEquals(activity.fileList.size(), ((ListView) p.findViewById(R.id.playerSongList)).getAdapter().getCount());
		assertTrue(media.isPlaying());
		// Song names are expected without the .mp3 extension.
		assertEquals("b", service.getCurrentSongName());
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("b", notification.extras.getString(Notification.EXTRA_TEXT));
		// The three actions are, in order, previous, play/pause and next, as
		// notificationActionsPlayPauseGoBackAndOn uses them.
		assertEquals(3, notification.actions.length);
		assertFalse(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void playerButtonsAndPlaylistChangeSong() {
		Player p = play("b.mp3");
		int last = service.getPlaylist().size() - 1;
		press(p, 1);
		assertFalse(media.isPlaying());
		press(p, 1);
		assertTrue(media.isPlaying());

		shadowOf((ListView) p.findViewById(R.id.playerSongList)).performItemClick(0);
		idle();
		assertEquals(service.getSongName(0), service.getCurrentSongName());
		press(p, 2);
		assertEquals(service.getSongName(1), service.getCurrentSongName());
		press(p, 0);
		assertEquals(service.getSongName(0), service.getCurrentSongName());
		// At 10 s in, previous restarts the same song instead of going back, so the position drops
		// below one second.
		shadowOf(media).setCurrentPosition(10_000);
		press(p, 0);
		assertEquals(service.getSongName(0), service.getCurrentSongName());
		assertTrue(media.getCurrentPosition() < 1000);

		// Completion moves on to the next song and keeps playing.
		shadowOf(media).invokeCompletionListener();
		idle();
		assertEquals(service.getSongName(1), service.getCurrentSongName());
		assertTrue(media.isPlaying());
		// On the last song, next stops playback at position 0 instead of wrapping around to the
		// first song.
		shadowOf((ListView) p.findViewById(R.id.playerSongList)).performItemClick(last);
		idle();
		press(p, 2);
		assertFalse(media.isPlaying());
		assertEquals(0, media.getCurrentPosition());
	}

	@Test
	public void seekBarAndTimesFollowThePlayingSong() throws Exception {
		Player p = play("c.mp3");
		SeekBar bar = p.seekBar;
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		// 180000 ms over a 0–100 bar is 1800 ms per unit, so one DPAD_RIGHT step to progress 1
		// seeks to about 1800 ms, within 100 ms.
		assertEquals(1_800 * bar.getProgress(), media.getCurrentPosition(), 100);
		// The title arrives asynchronously, so the loop polls up to 50 times at 100 ms intervals
		// (about five seconds), idling the looper each time.
		for (int i = 0; i < 50 && !"c".contentEquals(p.titleText.getText()); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals("c", p.titleText.getText().toString());
		assertEquals("3:00", p.durationText.getText().toString());
		// About 1.8 s shows as 0:01, so partial seconds are cut off rather than rounded.
		assertEquals("0:01", p.currentTimeText.getText().toString());
	}

	@Test
	public void notificationActionsPlayPauseGoBackAndOn() {
		Player p = play("a.mp3");
		Notification.Action[] actions = shadowOf(service).getLastForegroundNotification().actions;
		// actions[1] toggles play/pause. After song 1 is selected, actions[2] moves to song 2 and
		// actions[0] moves back to song 1.
		deliver(actions[1]);
		assertFalse(media.isPlaying());
		deliver(actions[1]);
		assertTrue(media.isPlaying());
		shadowOf((ListView) p.findViewById(R.id.playerSongList)).performItemClick(1);
		deliver(actions[2]);
		assertEquals(service.getSongName(2), service.getCurrentSongName());
		deliver(actions[0]);
		assertEquals(service.getSongName(1), service.getCurrentSongName());
	}

	@Test
	public void menusMoveBetweenPlayerAndPages() {
		Player p = play("a.mp3");
		shadowOf(p).clickMenuItem(R.id.search);
		// Search in Player must start an intent with page extra 0. The files choice's intent is
		// then delivered to the existing main activity through newIntent.
		assertEquals(0, shadowOf(p).getNextStartedActivity().getIntExtra("page", -1));
		shadowOf(p).clickMenuItem(R.id.files);
		Intent files = shadowOf(p).getNextStartedActivity();
		player.pause().stop();
		main.newIntent(files).restart().resume();
		idle();
		assertNotNull(activity.pageViews[1].getParent());
		assertTrue(TestHost.actionBarMenu(activity).findItem(R.id.showPlayer).isVisible());

		// The position is set before going back, so the check proves that Player resumes the same
		// playback within one second of where it was.
		shadowOf(media).setCurrentPosition(42_000);
		shadowOf(activity).clickMenuItem(R.id.showPlayer);
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(Player.class.getName(), back.getComponent().getClassName());
		main.pause().stop();
		player.newIntent(back).restart().resume();
		idle();
		assertTrue(media.isPlaying());
		assertEquals(42_000, media.getCurrentPosition(), 1000);
	}

	@Test
	public void serviceFollowsAudioFocus() {
		play("a.mp3");
		// Ducking must set the volume to 0.1 and regaining focus must restore 1.0. A transient
		// loss pauses playback, and a permanent loss takes the service out of the foreground.
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(0.1f, shadowOf(media).getLeftVolume(), 0.001f);
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1.0f, shadowOf(media).getLeftVolume(), 0.001f);
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(media.isPlaying());
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertTrue(shadowOf(service).isForegroundStopped());
	}
}
