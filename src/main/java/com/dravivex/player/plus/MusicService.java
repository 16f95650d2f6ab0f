/*
 * Plays mp3 files from the public music folder as a foreground service, with a notification that
 * carries previous, play/pause and next buttons. Those buttons send intents back to
 * onStartCommand, which dispatches them to playPrev, playPause and playNext. playlist holds file
 * names relative to musicDirectory and currentIndex marks the current one. playSong resets the
 * player, opens the file and prepares asynchronously, and the listeners set in onCreate take over
 * from there. Audio-focus changes duck, pause or restore playback and switch the foreground state.
 */
package com.dravivex.player.plus;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * These values double as PendingIntent request codes. The three intents differ only in extras,
     * which PendingIntent matching ignores, so with one shared code FLAG_UPDATE_CURRENT would
     * merge them.
     */
    final int actionPlayPause = 1;
    final int actionPrevious = 2;
    final int actionNext = 3;

    /**
     * Created in onCreate and set to null in onDestroy, so calls after onDestroy find no player.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Holds file names, not paths. setPlaylist copies it from the caller's list.
     */
    private List playlist = new ArrayList();
    /**
     * Set by playSong, playNext and playPrev. getCurrentSongName reads it.
     */
    private int currentIndex = 0;
    private String musicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
    /**
     * A fixed id, so every startForeground replaces the same notification.
     */
    private final int notificationId = 1337;
    /**
     * Rebuilds the notification, which updates the icon and song name after a state change.
     */
    final void startForegroundNotification() {
        startForeground(this.notificationId, buildNotification());
    }

    /**
     * The play/pause icon is chosen from isPlaying at build time, so the notification must be
     * rebuilt after each state change. Tapping the body opens Player.
     */
    private Notification buildNotification() {
        Notification notification;
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setTicker(getResources().getString(R.string.playing))
                .setWhen(System.currentTimeMillis()) // show how long was playing a song
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getCurrentSongName())
                .setOngoing(true);
        PendingIntent pendingIntent = null;
        int playPauseIconId;

        if (getMediaPlayer().isPlaying()) {
            playPauseIconId = android.R.drawable.ic_media_pause;
        } else {
            playPauseIconId = android.R.drawable.ic_media_play;
        }

        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, Player.class), 0);
        builder.setContentIntent(pendingIntent);

        // Before API 16 the notification has no action buttons. From 16 up, the builder API used
        // depends on the level: 16–19 use addAction with an icon id, 20–22 use Action.Builder with
        // an icon id, and 23 and up use an Icon.
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            Intent playPause = new Intent(this, MusicService.class);
            playPause.putExtra("action", actionPlayPause);
            Intent prev = new Intent(this, MusicService.class);
            prev.putExtra("action", actionPrevious);
            Intent next = new Intent(this, MusicService.class);
            next.putExtra("action", actionNext);

            PendingIntent pp = PendingIntent.getService(this, actionPlayPause, playPause,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pi = PendingIntent.getService(this, actionPrevious, prev,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent ni = PendingIntent.getService(this, actionNext, next,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= 23) {
                builder.addAction(
                        new Notification.Action.Builder(
                                Icon.createWithResource(this, android.R.drawable.ic_media_previous),
                                "", pi).build()
                );
                builder.addAction(
                        new Notification.Action.Builder(
                                Icon.createWithResource(this, playPauseIconId),
                                "", pp).build()
                );
                builder.addAction(
                        new Notification.Action.Builder(
                                Icon.createWithResource(this, android.R.drawable.ic_media_next),
                                "", ni).build()
                );
            } else if (Build.VERSION.SDK_INT >= 20) {
                builder.addAction(
                        new Notification.Action.Builder(
                                android.R.drawable.ic_media_previous, "", pi).build()
                );
                builder.addAction(
                        new Notification.Action.Builder(playPauseIconId, "", pp).build()
                );
                builder.addAction(
                        new Notification.Action.Builder(
                                android.R.drawable.ic_media_next, "", ni).build()
                );
            } else if (Build.VERSION.SDK_INT >= 16) {
                builder.addAction(android.R.drawable.ic_media_previous, "", pi);
                builder.addAction(playPauseIconId, "", pp);
                builder.addAction(android.R.drawable.ic_media_next, "", ni);
            }

            notification = builder.build();
        }

        return notification;
    }

    private final IBinder binder = new MusicBinder(this);

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Removes every ".mp3" substring, so "song.mp3" becomes "song". An index out of range or a
     * non-String entry throws inside the try and leaves "".
     */
    public String getSongName(int position) {
        String name = "";

        try {
            name = ((String) getPlaylist().get(position)).replace(".mp3", "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return name;
        }
    }

    /**
     * Resets the player only if it is playing. null empties the current list in place; any other
     * list is copied, so later changes by the caller do not reach the service.
     */
    public void setPlaylist(List playlist) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }

        if (playlist == null) {
            this.playlist.clear();
        } else {
            this.playlist = new ArrayList(playlist);
        }

        System.out.println("Songs: " + playlist);
    }

    public List getPlaylist() {
        return playlist;
    }

    /**
     * The reset puts the player into the idle state that setDataSource needs. currentIndex changes
     * before loading, so it moves even if loading fails.
     */
    public void playSong(int position) {
        mediaPlayer.reset();
        currentIndex = position;
        try {
            String name = musicDirectory + "/" + getPlaylist().get(position);
            File file = new File(name);
            FileInputStream fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            // setDataSource(FileDescriptor) lets the caller close the descriptor once the call
            // returns.
            fis.close();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentSongName() {
        return getSongName(currentIndex);
    }

    /**
     * Both pause and resume rebuild the notification so its icon follows the player.
     */
    public void pausePlayback() {
        mediaPlayer.pause();
        startForegroundNotification();
    }

    public void resumePlayback() {
        mediaPlayer.start();
        startForegroundNotification();
    }

    public void resetPlayer() {
        mediaPlayer.reset();
    }

    /**
     * A duckable loss drops the volume to 10%, a transient loss pauses, and a full loss leaves
     * foreground but keeps the notification. Gaining focus restores full volume and foreground.
     */
    @Override
    public void onAudioFocusChange(int state) {
        System.out.println("Music service onAudioFocusChange");
        if (getMediaPlayer() != null) {
            switch (state) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // lower the volume to 10%
                    System.out.println("Music service AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    if (getMediaPlayer().isPlaying()) {
                        // lower the volume temporarily
                        getMediaPlayer().setVolume(0.1f, 0.1f);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    System.out.println("Music service AUDIOFOCUS_LOSS_TRANSIENT");
                    // pause the playback
                    if (getMediaPlayer().isPlaying()) {
                        pausePlayback();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    System.out.println("Music service AUDIOFOCUS_LOSS");
                    stopForeground(false);
                    break;

                // The volume is restored even if no ducking happened.
                case AudioManager.AUDIOFOCUS_GAIN:
                    System.out.println("Music service AUDIOFOCUS_GAIN");
                    // resume the volume to 100%
                    getMediaPlayer().setVolume(1.0f, 1.0f);
                    startForeground(this.notificationId, buildNotification());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Requests audio focus with this service as the listener. The player must exist before
     * startForegroundNotification, because buildNotification calls isPlaying on it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        System.out.println("Music service onCreate");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Holds a partial wake lock while playing, so the CPU keeps running with the screen off.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(new MusicServicePreparedListener(this));
        mediaPlayer.setOnErrorListener(new MusicServiceErrorListener(this));
        mediaPlayer.setOnCompletionListener(new MusicServiceCompletionListener(this));
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        System.out.println("Music service onDestroy");
        // true removes the notification along with foreground state.
        stopForeground(true);
        stopSelf();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * A missing extra gives -1 and is ignored. START_NOT_STICKY tells the system not to restart
     * the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("Music service onStartCommand");
        int action = intent.getIntExtra("action", -1);

        if (action != -1) {
            intent.removeExtra("action");
            switch (action) {
                case actionPlayPause:
                    playPause();
                    break;

                case actionPrevious:
                    playPrev();
                    break;

                case actionNext:
                    playNext();
                    break;

                default:
                    break;
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * At the last entry it pauses and rewinds instead of wrapping. With three songs and
     * currentIndex 2, the song pauses at 0.
     */
    public void playNext() {
        if (currentIndex < getPlaylist().size() - 1) {
            currentIndex += 1;
            playSong(currentIndex);
        } else {
            pausePlayback();
            mediaPlayer.seekTo(0);
        }
    }

    public void playPause() {
        if (mediaPlayer.isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * Within the first 5000 ms it goes to the previous song, or at index 0 pauses and rewinds.
     * Later it restarts the current song. At 3 s into index 2 it plays index 1; at 12 s it seeks
     * to 0.
     */
    public void playPrev() {
        if (mediaPlayer.getCurrentPosition() < 5000) {
            if (currentIndex > 0) {
                currentIndex -= 1;
                playSong(currentIndex);
            } else {
                pausePlayback();
                mediaPlayer.seekTo(0);
            }
        } else {
            mediaPlayer.seekTo(0);
        }
    }
}
